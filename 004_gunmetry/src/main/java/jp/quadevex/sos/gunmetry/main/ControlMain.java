/*
 * Creates the main frame and uses it as both the adapter panel and the view, registers its
 * post-analysis observer and fills its main panel. setPresentations must run before init, which
 * packs the frame and shows it.
 */
package jp.quadevex.sos.gunmetry.main;

import jp.quadevex.sos.gunmetry.common.AbstractGunmetryControl;

public class ControlMain extends AbstractGunmetryControl {

	private ViewFrameMain instance;

	public ControlMain(){
		super(null);
	}

	protected void setPresentations() {
		instance = new ViewFrameMain();
		adapterPanel = instance;
		setView(instance);
		new DecoratorPostAnalysis(instance);
		set(MainContainers.jPanelMain,new ViewPanel());
	}

	@Override
	public void init() {
		instance.pack();
		instance.setVisible(true);
	}
}
