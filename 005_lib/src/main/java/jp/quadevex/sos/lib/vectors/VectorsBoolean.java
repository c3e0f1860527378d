/*
 * Boolean-backed Vectors: createArray allocates the flat array, and clear resets every element to
 * false.
 */
package jp.quadevex.sos.lib.vectors;

import java.util.Arrays;

public class VectorsBoolean extends Vectors<boolean[]> {

	private boolean[] array;
	
	public boolean[] getArray() {
		return array;
	}

	protected void createArray(int size) {
		array = new boolean[size];
	}

	@Override
	public void clear() {
		Arrays.fill(array, false);
	}

}
