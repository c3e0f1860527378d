package jp.quadevex.sos.lib.window;

import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * Holds a preset list model and a selection list model.
 *
 */
public class DoubleListModel<T> {

	/** Preset list model. This model is for the user to choose one from a list. */
	private DefaultListModel modelPreset;

	/** Selection list model. User chosen element(s) is stored here. */
	private DefaultListModel modelSelection;

	/**
	 * Constructor.
	 */
	public DoubleListModel() {
		this(null, null);
	}

	/**
	 * Constructor.
	 */
	public DoubleListModel(DefaultListModel modelPreset, DefaultListModel modelSelection) {
		// A null argument gets a fresh empty model, so after construction neither getter returns
		// null.
		if (modelPreset == null) {
			this.modelPreset = new DefaultListModel();
		} else {
			this.modelPreset = modelPreset;
		}
		
		if (modelSelection == null) {
			this.modelSelection = new DefaultListModel();
		} else {
			this.modelSelection = modelSelection;
		}
	}

	/**
	 * @return the preset list model.
	 */
	public ListModel getModelPreset() {
		return modelPreset;
	}

	/**
	 * @return selection list model
	 */
	public ListModel getModelSelection() {
		return modelSelection;
	}
	
	/**
	 * Set modelPreset to the specified DefaultListModel.
	 * @param model
	 */
	public void setModelPreset(DefaultListModel model) {
		this.modelPreset = model;
	}
		
	/**
	 * Set modelSelection to the specified DefaultListModel.
	 * @param model
	 */
	public void setModelSelection(DefaultListModel model) {
		this.modelSelection = model;
	}

	public Object[] getSelectionArray() {
		return modelSelection.toArray();
	}
		
	/**
	 * @return a user chosen element
	 */
	public T getSelectionItem(int i) {
		// The cast to T is unchecked, so an element of another type fails only where the caller
		// uses it as T.
		return (T)modelSelection.getElementAt(i);
	}

	/**
	 * @return an element of preset list
	 */
	public T getPresetItem(int i) {
		return (T)modelPreset.getElementAt(i);
	}

	/**
	 * Add the elements of the specified Vector to the preset list.
	 * @param t The vector type value.
	 */
	public void setElements(Vector<T> t) {
		// Appends after any existing preset entries; nothing is cleared first.
		for (int i=0; i<t.size();i++) {
			modelPreset.addElement(t.get(i));
		}
	}

	/**
	 * Add a object to preset list.
	 * @param t The value of the spcified type
	 */
	public void addToPreset(T t) {
		modelPreset.addElement(t);
	}
	
	public int getSizeSelection() {
		return modelSelection.getSize();
	}
	
	/**
	 * Move a element indicated by a index. The direction of
	 * shift is indicated by the 'offset' value.</br>
	 * If offset == -1, the elemment moves backward.</br>
	 * If offset == 1, the elemment moves forward.</br>
	 *
	 * @param index The element's index
	 * @param offset The position value shift</br>
	 * -1 for unshift and +1 for shift.
	 */
	void switchElement(int index, int offset) {
		// Swaps the element with its neighbour at index + offset. A target outside 0..size-1
		// leaves the list unchanged, e.g. index 0 with offset -1 gives -1 and returns.
		int newIndex = index + offset;

		// Out of array bource?
		if ((newIndex < 0) || (modelSelection.getSize() <= newIndex)) {
			return;
		}

		Object objBackup = modelSelection.getElementAt(newIndex);
		modelSelection.set(newIndex, modelSelection.getElementAt(index));
		modelSelection.set(index, objBackup);
	}

	/**
	 * Add multile entries from preset list to selected list,
	 * @param indice The indices of the preset entries to be move.
	 */
	public void selectFromPreset(int[] indice) {
		// Indices are handled in array order. Items are copied, so the preset list keeps them.
		for (int i = 0; i < indice.length; i++) {
			selectFromPreset(indice[i]);
		}
	}
	
	/**
	 * Add a entry from preset list to selected list,
	 * @param index The index of the preset entry to be move.
	 */
	public void selectFromPreset(int index) {
		Object item = modelPreset.getElementAt(index);
		// Duplicates are skipped by equals, so choosing the same preset entry twice leaves a
		// single copy.
		if (!modelSelection.contains(item)) {
			modelSelection.addElement(item);
		}
	}
	
	/**
	 * Remove a entry from a selected list.
	 * @param index
	 */
	public void removeSelection(int index) {
		modelSelection.removeElementAt(index);
	}

	public int getSizePreset() {
		return modelPreset.size();
	}
} // public class DoubleListModel
