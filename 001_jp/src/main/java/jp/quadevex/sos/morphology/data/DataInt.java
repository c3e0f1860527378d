/*
 * Wraps an int array for the operations. isLarger and isSmaller compare two elements by signed
 * value, so Dilation carries the largest value in each neighbourhood and Erosion the smallest.
 * copy moves a single element into another instance's array. getInstance(size) gives Elements a
 * zero-filled result of the same type.
 */
package jp.quadevex.sos.morphology.data;

/**
 * Applies on a simple data without spatial order.<br>
 * <PRE>	
 * interface IData
 *       IData
 *        /\
 *      0|1|2
 *      3|4|5
 *      6|7|8 IPixel
 * 0-1-2-3-4-5-6-7-8-9-10-11 IVexAry
 * </PRE>
 * 
 *
 */
public class DataInt implements IData<int[]> {
		
	private int[] array;
	
	public DataInt() {}
	
	public DataInt(int size) {
		create(size);
	}
	
	public DataInt(int[] array) {
		set(array);
	}

	@Override
	public void create(int size) {
		array = new int[size];
	}
	
	@Override
	public void set(int[] data) {
		array = data;
	}

	@Override
	public int[] get() {
		return array;
	}

	/**
	 * @see jp.quadevex.sos.morphology.data.IData#isLarger(int, int)
	 */
	@Override
	public boolean isLarger(int index1, int index2) {
		// Values 3 and 7 give true, so Dilation moves to index2; equal values give false, and the
		// earlier index stays.
		if (array[index1] < array[index2]) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @see jp.quadevex.sos.morphology.data.IData#isSmaller(int, int)
	 */
	@Override
	public boolean isSmaller(int index1, int index2) {
		if (array[index1] > array[index2]) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int size() {
		return array.length;
	}

	/**
	 * @see jp.quadevex.sos.morphology.data.IData#copy(int, jp.quadevex.sos.morphology.data.IDataBase, int)
	 */
	@Override
	public void copy(int indexFrom, IDataBase dist, int indexTo) {
	    // dist must hold an int array with indexTo in range, or System.arraycopy throws.
	    System.arraycopy(array, indexFrom, dist.get(), indexTo, 1);
	}

	/**
	 * @see jp.quadevex.sos.morphology.data.IDataBase#getInstance()
	 */
	@Override
	public IDataBase<int[]> getInstance() {
		return new DataInt();
	}

	@Override
	public IData getInstance(int size) {
		return new DataInt(size);
	}

	/**
	 * 引数の要素と<I>value</I>が等しい場合に<B>true</B>とした新しい配列を戻します。<br>
	 *
	 * @param data
	 * @param value
	 * @return
	 */
	public static boolean[] toBoolean(int[] data, int value) {
		// Example: data {2,5,2} with value 2 gives {true,false,true}; data itself is left
		// unchanged.
		boolean[] result = new boolean[data.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = data[i] == value;
		}
		return result;
	}
}
