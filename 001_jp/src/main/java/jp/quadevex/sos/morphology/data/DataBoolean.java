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
public class DataBoolean implements IData<boolean[]> {
		
	private boolean[] array;
	
	public DataBoolean() {}
	
	public DataBoolean(int size) {
		create(size);
	}
	
	public DataBoolean(boolean[] array) {
		set(array);
	}

	/**
	 * 新しく配列を作ります。<br>
	 * 要素はすべてfalseです。<br>
	 * 否定をかけるならDataBoolean.invert()<br>
	 * 
	 * @see jp.quadevex.sos.morphology.data.DataBoolean#invert(boolean[])
	 */
	@Override
	public void create(int size) {
		array = new boolean[size];
	}

	/**
	 * @see jp.quadevex.sos.morphology.data.IDataBase#size()
	 */
	@Override
	public int size() {
		return array.length;
	}

	/**
	 * true if array[i] is false and array[outside] is true.
	 *
	 * @see jp.quadevex.sos.morphology.data.IData#isLarger(int, int)
	 */
	@Override
	public boolean isLarger(int i, int outside) {
		// Dilation takes the neighbour when this is true: a false pixel takes a true neighbour.
		if (!array[i] && array[outside]) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @see jp.quadevex.sos.morphology.data.IData#isSmaller(int, int)
	 */
	@Override
	public boolean isSmaller(int i, int outside) {
		// Erosion takes the neighbour when this is true: a true pixel takes a false neighbour.
		if (array[i] && !array[outside]) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * @see jp.quadevex.sos.morphology.data.IDataBase#get()
	 */
	@Override
	public boolean[] get() {
		return array;
	}
	
	/**
	 * 本インスタンスのデータを配列で設定します。<br>
	 * 
	 * @param data
	 */
	@Override
	public void set(boolean[] data) {
		// Keeps the given array without copying, so writes through get() change the caller's
		// array.
		array = data;
	}
	
	/**
	 * @see jp.quadevex.sos.morphology.data.IData#copy(int, jp.quadevex.sos.morphology.data.IDataBase, int)
	 */
	@Override
	public void copy(int indexFrom, IDataBase dist, int indexTo) {
	    // Copies one element. dist must hold a boolean array longer than indexTo, or arraycopy
	    // throws.
	    System.arraycopy(array, indexFrom, dist.get(), indexTo, 1);
	}

	/**
	 * 配列を持たない新しいインスタンスをつくります。<br>
	 * 
	 * @see jp.quadevex.sos.morphology.data.IDataBase#getInstance()
	 */
	@Override
	public IDataBase<boolean[]> getInstance() {
		return new DataBoolean();
	}
	
	/**
	 * 指定したサイズの配列を持つ新しいインスタンスをつくります。<br>
	 * 
	 * @see jp.quadevex.sos.morphology.data.IDataBase#getInstance(int)
	 */
	@Override
	public IData getInstance(int size) {
		return new DataBoolean(size);
	}

	/**
	 * Inverts <I>data</I>.
	 * @param data an instance of boolean-array to be inverted.
	 */
	public static void invert(boolean[] data) {
		for (int i = 0; i < data.length; i++) {
			// Flips in place. For example, {true,false} becomes {false,true}.
			data[i] = !data[i];
		}
	}

}
