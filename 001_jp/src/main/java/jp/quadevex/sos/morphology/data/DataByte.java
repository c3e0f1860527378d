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
public class DataByte implements IData<byte[]> {
		
	private byte[] array;
	
	public DataByte() {}
	
	public DataByte(int size) {
		create(size);
	}
	
	public DataByte(byte[] array) {
		set(array);
	}

	/**
	 * 新しく配列を作ります。<br>
	 */
	@Override
	public void create(int size) {
		array = new byte[size];
	}
	
	/**
	 * 本インスタンスのデータを配列で設定します。<br>
	 * 
	 * @param data
	 */
	@Override
	public void set(byte[] data) {
		// Keeps the given array without copying.
		array = data;
	}

	/**
	 * @see jp.quadevex.sos.morphology.data.IDataBase#size()
	 */
	@Override
	public int size() {
		return array.length;
	}
	
	private static int value1;
	private static int value2;

	/**
	 * true if the data array[index1] is smaller than array[index2],
	 * both compared as unsigned values (0 to 255).<br>
	 *
	 * @see jp.quadevex.sos.morphology.data.IData#isLarger(int, int)
	 */
	@Override
	public boolean isLarger(int index1, int index2) {
		value1 = array[index1];
		value2 = array[index2];

		// unsigned 0..255
		value1 &= 0xff;
		value2 &= 0xff;
		// True when index2 is larger, so dilation moves to the higher neighbour.
		if (value1 < value2) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * true if the data array[index1] is larger than array[index2],
	 * both compared as unsigned values (0 to 255).<br>
	 *
	 * @see jp.quadevex.sos.morphology.data.IData#isSmaller(int, int)
	 */
	@Override
	public boolean isSmaller(int index1, int index2) {
		
		value1 = array[index1];
		value2 = array[index2];
		
		// unsigned 0..255
		value1 &= 0xff;
		value2 &= 0xff;
		// True when index2 is smaller, so erosion moves to the lower neighbour.
		if (value1 > value2) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * @see jp.quadevex.sos.morphology.data.IDataBase#get()
	 */
	@Override
	public byte[] get() {
		return array;
	}
	
	/**
	 * @see jp.quadevex.sos.morphology.data.IData#copy(int, jp.quadevex.sos.morphology.data.IDataBase, int)
	 */
	@Override
	public void copy(int indexFrom, IDataBase dist, int indexTo) {
	    // Copies one element. dist must hold a byte array longer than indexTo.
	    System.arraycopy(array, indexFrom, dist.get(), indexTo, 1);
	}

	/**
	 * 配列を持たない新しいインスタンスをつくります。<br>
	 * 
	 * @see jp.quadevex.sos.morphology.data.IDataBase#getInstance()
	 */
	@Override
	public IDataBase<byte[]> getInstance() {
		return new DataByte();
	}
	
	/**
	 * 指定したサイズの配列を持つ新しいインスタンスをつくります。<br>
	 * 
	 * @see jp.quadevex.sos.morphology.data.IDataBase#getInstance(int)
	 */
	@Override
	public IData getInstance(int size) {
		return new DataByte(size);
	}
}
