/*
 * Pairs a color canvas on the left with a 0-255 spinner on the right that sets the canvas model's
 * alpha. A spinner change goes to ColorModel.setAlpha, which re-applies the current RGB and
 * notifies the model's observers, so the inner canvas repaints with the new transparency. Label,
 * choosable flag and model calls are passed to the inner canvas.
 */
package jp.quadevex.sos.lib.color;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.quadevex.sos.lib.variablePanel.IVariableCanvas;
import jp.quadevex.sos.lib.variablePanel.IVariableModel;

public class JCanvasColorTransparent extends JPanel implements IChoosable, IVariableCanvas {
	private JCanvasColor		jCanvasColor = null;
	private JSpinner jSpinner = null;
	private SpinnerNumberModel spinnerNumberModel = null;

	public JCanvasColorTransparent() {
		initialize();
	}

	private void initialize() {
		setLayout(new BorderLayout());
		add(getJCanvasColor(), BorderLayout.WEST);
		add(getJSpinner(), BorderLayout.EAST);
	}

	/**
	 * This method initializes jCanvasColor	
	 * 	
	 * @return jp.quadevex.sos.lib.color.JCanvasColor	
	 */
	private JCanvasColor getJCanvasColor() {
		if (jCanvasColor == null) {
			jCanvasColor = new JCanvasColor();
		}
		return jCanvasColor;
	}

	/**
	 * This method initializes jSpinner	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getJSpinner() {
		if (jSpinner == null) {
			jSpinner = new JSpinner();
			jSpinner.setModel(getSpinnerNumberModel());
			jSpinner.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					int value = ((Integer)jSpinner.getValue()).intValue();
					// Goes through getModel() at each change, so after setModel the alpha goes to
					// the new model.
					jCanvasColor.getModel().setAlpha(value);
				}
			});
		}
		return jSpinner;
	}

	/**
	 * This method initializes spinnerNumberModel	
	 * 	
	 * @return javax.swing.SpinnerNumberModel	
	 */
	private SpinnerNumberModel getSpinnerNumberModel() {
		if (spinnerNumberModel == null) {
			// Starts at 255 with step 1, matching ColorModel's initial fully opaque alpha.
			spinnerNumberModel = new SpinnerNumberModel(255, 0, 255, 1);
		}
		return spinnerNumberModel;
	}

	public void setChoosable(boolean isChoosable) {
		jCanvasColor.setChoosable(isChoosable);
	}

	public void setLabel(String label) {
		jCanvasColor.setLabel(label);
	}
	
	public String getLabel() {
		return(jCanvasColor.getLabel());
	}

	public void setModel(IVariableModel model) {
		// Only the inner canvas registers as observer of the model.
		jCanvasColor.setModel(model);
	}

	@Override
	public void update(Object arg) {
		repaint();
	}
}
