/*
 * A model that accepts observers through addObserver.
 */
package jp.quadevex.sos.lib.variablePanel;

import jp.quadevex.sos.pattern.observer.IObserver;

public interface IVariableModel {
	void addObserver(IObserver observer);
}
