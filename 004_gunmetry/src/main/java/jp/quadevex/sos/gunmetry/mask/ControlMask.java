package jp.quadevex.sos.gunmetry.mask;

import jp.quadevex.sos.framework.AbstractPACControl;
import jp.quadevex.sos.gunmetry.common.AbstractGunmetryControl;

public class ControlMask extends AbstractGunmetryControl
{
	public ControlMask(AbstractPACControl parent)
	{
		super(parent);
	}	
	/**
	 * Reads the saved mask colour, then puts a new ViewPanel into the main container of this
	 * control.
	 */
	protected void setPresentations()
	{
		new Pref(model);
		set(MainContainers.jPanelMain, new ViewPanel(), 1);
	}
}
