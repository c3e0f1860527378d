/*
 * Float-backed Vectors that add get for direct reads by flat index; size reports the array length,
 * so create must run first.
 */
package jp.quadevex.sos.lib.vectors;

import java.util.Arrays;

public class VectorsFloat extends Vectors<float[]> 
{

	private float[] array;
	
	@Override
	protected void createArray(int size) 
	{
		array = new float[size];
	}

	@Override
	public int size() {
		return array.length;
	}

	@Override
	public float[] getArray() {
		return array;
	}

	@Override
	public void clear() {
		Arrays.fill(array, (float)0.);
	}

	public float get(int i) {
		return array[i];
	}


}
