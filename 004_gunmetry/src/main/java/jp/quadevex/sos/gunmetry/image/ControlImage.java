/*
 * Builds the image display. It puts a ViewPanel first in the main panel and places a zoom button
 * bound to the model's canvas at column 2, row 0 of the top view's operation panel.
 */
package jp.quadevex.sos.gunmetry.image;

import java.awt.GridBagConstraints;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import jp.quadevex.sos.framework.AbstractPACControl;
import jp.quadevex.sos.gunmetry.common.AbstractGunmetryControl;

public class ControlImage extends AbstractGunmetryControl {

	public ControlImage(AbstractPACControl parent) {
		super(parent);
	}

	protected void setPresentations() {
		set(AbstractGunmetryControl.MainContainers.jPanelMain, new ViewPanel(), 0);
		Icon iconZoom = new ImageIcon(getClass().getResource("/jp/quadevex/sos/gunmetry/resources/opBtn3.gif"));
		ViewButton bt = new ViewButton(((ModelImage)model).getCanvas());
		bt.setIcon(iconZoom);
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 2;
		linkToTopView(MainContainers.jPanelOperation, bt, gridBagConstraints);
	}
}
