/*
 * Double-backed Vectors; setArray swaps in any array, after which size follows that array's length
 * while offsets still reflect the last create.
 */
package jp.quadevex.sos.lib.vectors;

import java.util.Arrays;

public class VectorsDouble extends Vectors<double[]> 
{

	private double[] array;
	
	@Override
	protected void createArray(int size) 
	{
		array = new double[size];
	}

	@Override
	public int size() {
		return array.length;
	}

	@Override
	public double[] getArray() {
		return array;
	}

	@Override
	public void clear() {
		Arrays.fill(array, 0);
	}

	public void setArray( double[] array )
	{
		this.array = array;
	}

}
