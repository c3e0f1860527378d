/*
 * Object-element Vectors: the store is an Object array cast to T[], and clear nulls every slot.
 */
package jp.quadevex.sos.lib.vectors;

import java.util.Arrays;

public class VectorsObject<T> extends Vectors
{
	private T[] array;

	@SuppressWarnings("unchecked")
	@Override
	protected void createArray(int size) {
		array = (T[]) new Object[size];
	}

	@Override
	public Object getArray() {
		return array;
	}

	@Override
	public void clear() {
		Arrays.fill(array, null);
	}

}
