/*
 * Wraps a two-dimensional double array through IDataBase alone, without the comparison and copy
 * methods of IData; size counts the rows of the outer array, and set keeps the caller's reference.
 */
package jp.quadevex.sos.morphology.data;

/**
 * precision:64bit<br>
 * meta data:double[][]<br>
 *
 */
public class DataDoubleArray implements IDataBase<double[][]> {

	private double[][] array;

	public DataDoubleArray() {}

	public DataDoubleArray(double[][] array) {
		set(array);
	}

	@Override
	public IDataBase getInstance() {
		return new DataDoubleArray();
	}

	@Override
	public void set(double[][] data) {
		array = data;
	}

	@Override
	public double[][] get() {
		return array;
	}

	@Override
	public int size() {
		return array.length;
	}

	@Override
	public void create(int size) {
	}

	@Override
	public IData getInstance(int size) {
		return null;
	}
}
