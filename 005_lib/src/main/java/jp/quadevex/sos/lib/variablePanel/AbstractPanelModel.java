/*
 * Holds an ordered list of item models whose length setNumber drives: growing appends createModel
 * results, shrinking drops items from the tail. Observers hear of each single change, getting the
 * new model on an add and null on a remove; get returns null for an index past the end.
 */
package jp.quadevex.sos.lib.variablePanel;

import java.util.ArrayList;

import jp.quadevex.sos.pattern.observer.IObserver;
import jp.quadevex.sos.pattern.observer.ObserverSet;

public abstract class AbstractPanelModel<T>  implements IPanelModel<T> {

	private ArrayList<T>  listModels = new ArrayList<T>();
	
	public int getNumber() {
		return listModels.size();
	}

	
	public void setNumber(int n) {
		
		int oldN = listModels.size();

		if (oldN == n) return;
		int diff = n - oldN;
		
		if (diff > 0) {
			for (int i = 0; i < diff; i++) {
				add();
			}
		}
		else
		{
			// Removing index n repeatedly clears the tail: with size 5 and n 2, index 2 is removed
			// three times, leaving 2 items.
			for (int i = diff; i < 0; i++) {
				remove(n);
			}
		}

	}

	private T add()
	{
		T model = createModel();
		listModels.add(model);
		
		observers.notify(model);
		return model;
	}
	
	protected abstract T createModel();
	
	private void remove(int index) {
		if (index < listModels.size())
		{
			listModels.remove(index);
			observers.notify(null);
		}


	}

	private ObserverSet<T> observers = new ObserverSet<T>();
	
	public void addObserver(IObserver<T> obj) {
		observers.addObserver(obj);
	}


	public T get(int index) {
		if (index < listModels.size())
			return listModels.get(index);
		else
			return null;
	}
}
