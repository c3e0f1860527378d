/*
 * Lets a component take a typed parameter and supply its Swing option panel.
 */
package jp.quadevex.sos.lib.math;

import javax.swing.JComponent;

public interface IOptionComponent<T> {
    void setParameter(T parameter);
    JComponent getOptionPanel();
}
