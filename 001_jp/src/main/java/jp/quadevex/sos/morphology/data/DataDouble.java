/*
 * Wraps a double array as IData. create allocates a zero-filled array and set keeps the caller's
 * reference. getInstance(size) returns a new instance with its own array, which
 * Elements.createResult relies on.
 */
package jp.quadevex.sos.morphology.data;

/**
 * precision:64bit<br>
 * meta data:double[]<br>
 *
 */
public class DataDouble implements IData<double[]> {

	private double[] array;

	/**
	 * @param size
	 */
	public DataDouble(int size) {
		create(size);
	}

	public DataDouble() {}

	/**
	 * The returned instance has no array until create or set is called.
	 */
	@Override
	public IDataBase<double[]> getInstance() {
		return new DataDouble();
	}

	@Override
	public void create(int size) {
		array = new double[size];
	}
	
	@Override
	public void set(double[] data) {
		array = data;
	}

	@Override
	public double[] get() {
		return array;
	}

	@Override
	public int size() {
		return array.length;
	}

	@Override
	public boolean isLarger(int index1, int index2) {
		return false;
	}

	@Override
	public boolean isSmaller(int index1, int index2) {
		return false;
	}

	@Override
	public void copy(int indexFrom, IDataBase dist, int indexTo) {
	}

	@Override
	public IData getInstance(int size) {
		return new DataDouble(size);
	}
}
