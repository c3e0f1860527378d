/*
 * Combines observer and choosable roles for a color view that has a text label and a replaceable
 * observable model.
 */
package jp.quadevex.sos.pattern.gui.color;

import jp.quadevex.sos.pattern.observer.IObservable;
import jp.quadevex.sos.pattern.observer.IObserver;

public interface IColorObserver extends IObserver,IChoosable{

    public void setLabel(String label);

    public String getLabel();

    public void setModel(IObservable imodel);
}
