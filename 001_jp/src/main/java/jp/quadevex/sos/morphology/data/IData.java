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
 */
public interface IData<T> extends IDataBase<T> {

	/**
	 * Used by the dilation: when true, the data of index2 replaces the one of index1.
	 *
	 * @param index1 The first of the two indices.
	 * @param index2 The second of the two indices.
	 * @return true if the data of index2 is to be taken instead of the one of index1, false if not.<br>
	 */
	boolean isLarger(int index1, int index2);

	/**
	 * Used by the erosion: when true, the data of index2 replaces the one of index1.
	 *
	 * @param index1 The first of the two indices.
	 * @param index2 The second of the two indices.
	 * @return true if the data of index2 is to be taken instead of the one of index1, false if not.<br>
	 */
	boolean isSmaller(int index1, int index2);

	/**
	 * copies a data of [indexFrom] of this instance to the one of indexTo-th dist data.<br>
	 *
	 * @param dist 格納の先となるデータです
	 * @param indexFrom コピー元のデータの位置です
	 * @param indexTo コピー先の位置情報です
	 */
	void copy(int indexFrom, IDataBase dist, int indexTo);
	
}
