/*
 * Shows the result image controls: an alpha label and slider in one GridBag row. Moving the slider
 * sets the model's overlay alpha to the slider value divided by 100, so setAbstraction must supply
 * the ModelMain before any slider change.
 */
package jp.quadevex.sos.gunmetry.main;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.quadevex.sos.framework.IAbstraction;
import jp.quadevex.sos.framework.IPresentation;

public class ViewPanel extends JPanel implements IPresentation {

	private JLabel jLabel = null;
	private JSlider jSliderAlpha = null;
	private ModelMain model;

	public ViewPanel() {
		super();
		initialize();
	}

	private void initialize() {
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		// weightx 1 gives the slider all extra width, while the label at column 0 keeps its
		// preferred size.
		gridBagConstraints1.weightx = 1.0;
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 0;
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(null, "Result image",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Dialog",
						Font.BOLD, 12), new Color(51, 51, 51)));
		add(getJLabel(), gridBagConstraints);
		add(getJSliderAlpha(), gridBagConstraints1);
	}

	public void setAbstraction(IAbstraction abstraction) {
		model = (ModelMain) abstraction;
	}

	private JLabel getJLabel() {
		if (jLabel == null) {
			jLabel = new JLabel();
			jLabel.setText("alpha:");
		}
		return jLabel;
	}

	private JSlider getJSliderAlpha() {
		if (jSliderAlpha == null) {
			// JSlider defaults to the range 0 to 100 with value 50. That maps to alpha 0.0 to 1.0
			// and starts at the 0.5 that ModelMain sets up.
			jSliderAlpha = new JSlider();
			jSliderAlpha.setPreferredSize(new Dimension(100, 24));
			jSliderAlpha.setMinorTickSpacing(10);
			jSliderAlpha.setPaintTicks(true);
			jSliderAlpha.setMajorTickSpacing(50);
			// Fires on every change during a drag, so the overlay updates live.
			jSliderAlpha.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					// For example, slider value 30 gives alpha 0.3.
					float value = jSliderAlpha.getValue()/100f;
					model.setAlpha(value);
				}
			});
		}
		return jSliderAlpha;
	}

}
