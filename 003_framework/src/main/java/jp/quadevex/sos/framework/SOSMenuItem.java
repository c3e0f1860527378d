/*
 * Menu item that shows a given component when chosen and passes any Abstraction it receives on to
 * that component.
 */
package jp.quadevex.sos.framework;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class SOSMenuItem extends JMenuItem implements IPresentation
{

    private IPresentation component;

    public SOSMenuItem(Component component) {
        // The component must also implement IPresentation, or this cast throws ClassCastException.
        this.component = (IPresentation) component;
        // The label is whatever the component's toString returns.
        setText(component.toString());
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                component.setVisible(true);
            }
        });
    }

    public void setAbstraction(IAbstraction abstraction) {
        component.setAbstraction(abstraction);
    }
}
