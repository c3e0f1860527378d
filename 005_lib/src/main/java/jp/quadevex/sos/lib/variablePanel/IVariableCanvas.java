/*
 * An observer view carrying a text label and bound to a variable model.
 */
package jp.quadevex.sos.lib.variablePanel;

import jp.quadevex.sos.pattern.observer.IObserver;

public interface IVariableCanvas extends IObserver {

	void setLabel(String label);
	String getLabel();
	void setModel(IVariableModel variableModel);
}
