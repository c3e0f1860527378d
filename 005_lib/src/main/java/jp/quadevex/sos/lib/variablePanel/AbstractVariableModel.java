/*
 * Base variable model whose ObserverSet subclasses can reach; addObserver rejects null with
 * NullPointerException before registering anything.
 */
package jp.quadevex.sos.lib.variablePanel;

import jp.quadevex.sos.pattern.observer.IObserver;
import jp.quadevex.sos.pattern.observer.ObserverSet;

public class AbstractVariableModel implements IVariableModel {


	protected ObserverSet observers = new ObserverSet();

	public void addObserver(IObserver observer) {
		if (observer == null) throw new NullPointerException();
		observers.addObserver(observer);
	}


}
