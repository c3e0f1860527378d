/*
 * Places the marker views in the main frame: the marker panel, a menu with two decorators
 * attached, and three operation buttons in row 0 of the operation panel. Every view added here is
 * given this control's model through setView.
 */
package jp.quadevex.sos.gunmetry.marker;

import java.awt.GridBagConstraints;

import javax.swing.JComponent;

import jp.quadevex.sos.framework.AbstractPACControl;
import jp.quadevex.sos.framework.IPresentation;
import jp.quadevex.sos.gunmetry.common.AbstractGunmetryControl;

/**
 * Control of the markers: their panel, the Marker menu and the operation buttons.
 */
public class ControlMarker extends AbstractGunmetryControl {
/* メソッド ------------------------------------------ */
    public ControlMarker(AbstractPACControl parent) {
        super(parent);
    }

    protected void setPresentations() {
        set(MainContainers.jPanelMain, new ViewPanel());
        ViewMenu menu = new ViewMenu();
        set(MainContainers.jJMenuBar, menu, 0);
        new DecoratorLoad(menu);
        new DecoratorPostAnalysis(menu);
        // The zoom button of ControlImage takes column 2 of the operation panel.
        addOperation(new ViewButtonMarker(true), 0);
        addOperation(new ViewButtonMarker(false), 1);
        addOperation(new ViewButtonAnalysis(), 3);
    }

    /**
     * Unlike set, linkToTopView takes layout constraints but hands over no model, so setView is
     * called here separately.
     */
    private <T extends JComponent & IPresentation> void addOperation(T button, int column) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // All buttons share row 0, and the column fixes their order from left to right.
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = column;
        linkToTopView(MainContainers.jPanelOperation, button, gridBagConstraints);
        setView(button);
    }
}
