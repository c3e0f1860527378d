/*
 * Pairs a JCanvasColor with a spinner that runs from 0 to 255 and sets the alpha of the canvas's
 * model, giving a color picker with transparency. The label, the choosable flag and the model
 * calls all pass through to the inner canvas, which observes its model and repaints itself. The
 * spinner starts at 255, fully opaque, which matches ModelCanvasColor's default alpha.
 */
package jp.quadevex.sos.pattern.gui.color;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.quadevex.sos.pattern.observer.IObservable;

/**
 * Color canvas transparent.
 * 
 * 
 */
public class JCanvasColorTransparent extends JPanel implements IColorObserver {

    private JCanvasColor jCanvasColor = null;
    private JSpinner jSpinner = null;
    private SpinnerNumberModel spinnerNumberModel = null;

    /**
     * This is the default constructor.
     */
    public JCanvasColorTransparent() {
        super();
        initialize();
    }

    /**
     * This method initializes this.
     */
    private void initialize() {
        this.setLayout(new BorderLayout());
        // The canvas must be created before the spinner, because the spinner's listener reads the
        // jCanvasColor field directly.
        this.add(getJCanvasColor(), BorderLayout.WEST);
        this.add(getJSpinner(), BorderLayout.EAST);
    }

    /**
     * This method initializes jCanvasColor.
     * 
     * @return jp.quadevex.sos.pattern.gui.color.JCanvasColor
     */
    private JCanvasColor getJCanvasColor() {
        if (jCanvasColor == null) {
            jCanvasColor = new JCanvasColor();
        }
        return jCanvasColor;
    }

    /**
     * This method initializes jSpinner.
     * 
     * @return javax.swing.JSpinner
     */
    private JSpinner getJSpinner() {
        if (jSpinner == null) {
            jSpinner = new JSpinner();
            jSpinner.setModel(getSpinnerNumberModel());
            jSpinner.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    // The spinner model holds Integer values, so this cast holds. Each change
                    // rebuilds the model's color with the new alpha and notifies its observers;
                    // for example, 128 makes the swatch half transparent.
                    int value = (Integer) jSpinner.getValue();
                    jCanvasColor.getModel().setAlpha(value);

                }
            });
        }
        return jSpinner;
    }

    /**
     * SpinnerNumberModel getter
     * 
     * @return SpinnerNumberModel
     */
    private SpinnerNumberModel getSpinnerNumberModel() {
        if (spinnerNumberModel == null) {
            // The arguments are initial value 255, minimum 0, maximum 255 and step 1, the full
            // range of an 8-bit alpha channel.
            spinnerNumberModel = new SpinnerNumberModel(255, 0, 255, 1);
        }
        return spinnerNumberModel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see jp.quadevex.sos.pattern.gui.color.IChoosable#setChoosable(boolean)
     */
    public void setChoosable(boolean isChoosable) {
        jCanvasColor.setChoosable(isChoosable);
    }

    /*
     * (non-Javadoc)
     * 
     * @see jp.quadevex.sos.pattern.gui.color.IColorObserver#setLabel(java.lang.String)
     */
    public void setLabel(String label) {
        jCanvasColor.setLabel(label);

    }

    /*
     * (non-Javadoc)
     * 
     * @see jp.quadevex.sos.pattern.gui.color.IColorObserver#getLabel()
     */
    public String getLabel() {
        return jCanvasColor.getLabel();
    }

    /*
     * (non-Javadoc)
     * 
     * @see jp.quadevex.sos.pattern.gui.color.IColorObserver#setModel(jp.quadevex.sos.pattern.observer.IObservable)
     */
    public void setModel(IObservable imodel) {
        // The new model keeps its own alpha, and the spinner's current value is applied to it only
        // on the next spinner change.
        jCanvasColor.setModel(imodel);
    }

    /*
     * (non-Javadoc)
     * 
     * @see IObserver#update(Object)
     */

    public void update(Object arg) {
        // Repaints this panel; the inner canvas repaints itself as an observer of its own model.
        repaint();
    }

}
