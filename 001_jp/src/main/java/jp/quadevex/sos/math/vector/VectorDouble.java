/*
 * Wraps one double array that every method reads or changes in place.
 */
package jp.quadevex.sos.math.vector;

import java.util.Arrays;

public class VectorDouble {
	/**
	 * Starts empty: get returns a zero-length array, and clear and divide do nothing until values
	 * is replaced.
	 */
	protected double[] values = new double[0];

	/**
	 * Returns the array itself, not a copy.
	 */
	public double[] get() {
		return values;
	}

	public int getSize() {
		return values.length;
	}

	public void clear() {
		Arrays.fill(values, 0);
	}

	public void divide(double v) {
		for(int i=0;i<values.length;i++) {
			// Dividing by 0 gives infinities or NaN, not an exception.
			values[i] /= v;
		}
	}

	public void swap(int i, int j) {
		double temp = values[i];
		values[i] = values[j];
		values[j] = temp;
	}

	public void copy(int src, int dist) {
		values[dist] = values[src];
	}
}
