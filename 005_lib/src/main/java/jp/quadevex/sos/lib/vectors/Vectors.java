/*
 * Maps a fixed-shape multi-dimensional grid onto one flat array held by a subclass, in row-major
 * order with the last index varying fastest. create sets the extents, strides and total size, then
 * has the subclass allocate; toIndex and toCoordination convert between coordinates and flat
 * positions.
 */
package jp.quadevex.sos.lib.vectors;

import java.util.Arrays;

public abstract class Vectors<T> {
	private int[] numbers;
	
	public int[] offsets;
	
	private int size;
	
	public void create(int dimension, int number) {
		int[] numbers = new int[dimension];
		Arrays.fill(numbers, number);
		create(numbers);
	}
	
	/**
	 * Strides are built from the last dimension back: extents {2,3,4} give offsets {12,4,1} and
	 * size 24; toCoordination(17) yields {1,1,1}, and toIndex(1,1,1) returns 17.
	 */
	public void create(int[] numbers) {
		
		this.numbers = numbers;
		
		offsets = new int[numbers.length];
		
		int j = numbers.length - 1;
		size = 1;
		for (int i = 0; i < numbers.length; i++) {
			offsets[j - i] = size;
			size *= numbers[j - i];
		}
		createArray(size);
		
	}

	public void create(int number) {
		create(new int[]{number});
	}
	
	public int[] toCoordination(int value) {
		
		int[] result = new int[offsets.length];
		
		for (int i = 0; i < result.length; i++) {
			result[i] = value / offsets[i];
			value = value % offsets[i];
		}
		return result;
	}
	
	public final int toIndex(int ... indices) {
		int index = 0;
		
		for (int i = 0; i < indices.length; i++) {
			index += indices[i] * offsets[i];
		}
		
		return index;
	}

	public int size() {
		return size;
	}

	public int getDimension() {
		return numbers[numbers.length - 1];
	}
	
	public int getOffset() {
		return offsets[offsets.length - 1];
	}

	public abstract T getArray();
	
	protected abstract void createArray(int size);

	public abstract void clear();

	public int getNumber(int i) {
		return numbers[i];
	}
}
