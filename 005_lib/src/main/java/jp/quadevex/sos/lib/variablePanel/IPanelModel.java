/*
 * Contract for an observable list of item models whose count can be set.
 */
package jp.quadevex.sos.lib.variablePanel;

import jp.quadevex.sos.pattern.observer.IObserver;

public interface IPanelModel<T> {

	void setNumber(int n);

	int getNumber();

	T get(int i);

	void addObserver(IObserver<T> observer);

}
