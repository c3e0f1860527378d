/*
 * Builds a grid for the marker model: a colour canvas and a count for object markers, the same for
 * background markers, and a size spinner. The constructor lays out the grid and registers for
 * READY_TO_ANALYSIS notices. setAbstraction then binds each colour canvas to the model's
 * ColorModel, and that ColorModel's observer pushes every picked colour back into the model. Each
 * spinner change resizes the model's point rect, and each notice rereads both counts.
 */
package jp.quadevex.sos.gunmetry.marker;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.quadevex.sos.framework.IAbstraction;
import jp.quadevex.sos.framework.IPresentation;
import jp.quadevex.sos.gunmetry.common.Mediator;
import jp.quadevex.sos.lib.color.ColorModel;
import jp.quadevex.sos.lib.color.JCanvasColor;
import jp.quadevex.sos.pattern.observer.IObserver;

/**
 * マーカーの色、大きさ、個数のパネル<br>
 * The counts follow each READY_TO_ANALYSIS notice, which every change of the markers sends.
 */
public class ViewPanel extends JPanel implements IPresentation, IObserver<Boolean> {
/* フィールド ---------------------------------------- */
    private JCanvasColor jCanvasObject = new JCanvasColor();
    private JCanvasColor jCanvasBackground = new JCanvasColor();
    /**
     * The marker size starts at 5 and moves in steps of 1. The spinner model is what keeps it
     * within 1 to 99.
     */
    private JSpinner jSpinnerSize = new JSpinner(new SpinnerNumberModel(5, 1, 99, 1));
    /**
     * Both counts read 0 until the first READY_TO_ANALYSIS notice arrives.
     */
    private JLabel jLabelObject = new JLabel("0");
    private JLabel jLabelBackground = new JLabel("0");
    private ModelMarker modelMarker;
/* メソッド ------------------------------------------ */
    public ViewPanel() {
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder("Marker"));
        addRow(0, "object:", jCanvasObject, jLabelObject);
        addRow(1, "background:", jCanvasBackground, jLabelBackground);
        // The empty label gives the size row a third cell, like the two count rows.
        addRow(2, "size:", jSpinnerSize, new JLabel());
        jSpinnerSize.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // This fires on every step, so the point rect is resized while the user spins. The
                // Integer value is unboxed.
                modelMarker.setPointRectSize((Integer) jSpinnerSize.getValue());
            }
        });
        // update reads modelMarker, so setAbstraction has to run before the first notice arrives.
        Mediator.add(Mediator.Subjects.READY_TO_ANALYSIS, this);
    }

    private void addRow(int y, String text, JComponent component, JLabel count) {
        // Each row gets a fresh constraints object. gridy fixes the row, and gridx is left
        // RELATIVE so the label, the component and the count fill the columns from left to right,
        // all anchored west.
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = y;
        c.anchor = GridBagConstraints.WEST;
        add(new JLabel(text), c);
        add(component, c);
        add(count, c);
    }

    /**
     * The colour canvases edit the markers' colour models, and each change is handed back to the
     * model.
     */
    public void setAbstraction(IAbstraction abstraction) {
        modelMarker = (ModelMarker) abstraction;
        final ColorModel object = modelMarker.getObjColorModel();
        jCanvasObject.setModel(object);
        object.addObserver(new IObserver<Object>() {
            public void update(Object arg) {
                modelMarker.setObjectColor(object.getColor());
            }
        });
        final ColorModel background = modelMarker.getBackColorModel();
        jCanvasBackground.setModel(background);
        background.addObserver(new IObserver<Object>() {
            public void update(Object arg) {
                modelMarker.setBackgroundColor(background.getColor());
            }
        });
    }

    /**
     * The Boolean argument is ignored. Both counts are read from the model each time.
     */
    public void update(Boolean value) {
        jLabelObject.setText(Integer.toString(modelMarker.getObjectNumber()));
        jLabelBackground.setText(Integer.toString(modelMarker.getBackgroundNumber()));
    }
}
