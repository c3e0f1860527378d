/*
 * Int-backed Vectors: createArray allocates the flat array, and clear sets every element to zero.
 */
package jp.quadevex.sos.lib.vectors;

import java.util.Arrays;

public class VectorsInteger extends Vectors<int[]>
{
	private int[] array;

	@Override
	protected void createArray(int size) {
		array = new int[size];
	}

	@Override
	public int[] getArray() {
		return array;
	}

	@Override
	public void clear() {
		Arrays.fill(array, 0);
	}

}
