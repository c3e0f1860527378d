/*
 * Builds the graphics display. It puts a ViewPanel in the main panel, then attaches a preference
 * object, load decorators and post-analysis decorators to model regions 0 and 1.
 */
package jp.quadevex.sos.gunmetry.graphics;

import jp.quadevex.sos.framework.AbstractPACControl;
import jp.quadevex.sos.gunmetry.common.AbstractGunmetryControl;

public class ControlGraphics extends AbstractGunmetryControl {

	public ControlGraphics(AbstractPACControl parent) {
		super(parent);
	}

	protected void setPresentations() {
		set(MainContainers.jPanelMain,new ViewPanel());
		new Pref(model);
		new DecoratorLoad(((ModelGraphics)model).getRegion(0));
		new DecoratorLoad(((ModelGraphics)model).getRegion(1));
		new DecoratorPostAnalysis(((ModelGraphics)model).getRegion(0));
		new DecoratorPostAnalysis(((ModelGraphics)model).getRegion(1));
	}
}
