package jp.quadevex.sos.gunmetry.common;

import javax.swing.JComponent;

import jp.quadevex.sos.framework.AbstractPACControl;
import jp.quadevex.sos.framework.IPresentation;

/**
 * Control of the program's PAC tree. Views go into the main frame's containers, looked up by the
 * names of its fields.
 */
public abstract class AbstractGunmetryControl extends AbstractPACControl {

	/** The containers of the main frame, named after its fields. */
	public enum MainContainers {
		jPanelMain, jPanelOperation, jJMenuBar
	}

	public AbstractGunmetryControl(AbstractPACControl parent) {
		super(parent);
	}

	/**
	 * Adds the view to the container and hands it this control's model.
	 */
	protected <T extends JComponent & IPresentation> void set(MainContainers container, T view) {
		adapterPanel.addToContainer(container.name(), view);
		setView(view);
	}

	protected <T extends JComponent & IPresentation> void set(MainContainers container, T view, int index) {
		adapterPanel.addToContainer(container.name(), view, index);
		setView(view);
	}

	/**
	 * Adds a component only; it gets no model.
	 */
	protected void linkToTopView(MainContainers container, JComponent component, Object constraints) {
		adapterPanel.addToContainer(container.name(), component, constraints);
	}

	/** Controls that need no start-up work. */
	public void init() {
	}
}
