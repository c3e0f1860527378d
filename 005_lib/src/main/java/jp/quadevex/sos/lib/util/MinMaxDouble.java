package jp.quadevex.sos.lib.util;

/*************************************************************************************************
* <p>数値型の配列や集合の最大・最小を求めるクラスです。</p>
* 
*************************************************************************************************/
public class MinMaxDouble {
	/**	標本の要素数		*/
	private int counter;
	/**	最大・最小値を持っていた要素のインデックス番号		*/
	private int index;
	/**	対象とする値または参照である標本値		*/
	private double sentinel;
	/** 比較対象のオブジェクト */
	private Object obj;
	
	/**
	* <p>コンストラクタです。</p>
	*/
	public MinMaxDouble() {
		initialize();
	}
	
	/**
	* <p>全ての変数を初期化します。</p>
	*/
	public void initialize() {
		// Only counter and index are reset. A counter of 0 alone makes the next compare call
		// accept its value, so sentinel and obj keep their old values until then.
		counter = 0;
		index = -1;
	}
	
	/**
	 * sentinel変数に値を設定し、そのインデックス番号を記録する。
	 * @param value 現在の値
	 */
	private void setSentinel(double value) {
		sentinel = value;
		// index is the 0-based position of this value among all values passed since initialize.
		// For example, compareMax of 3, 5 and 4 leaves index 1.
		index = counter;
		counter++;
	}
	
	/**
	* <p>引数で与えられた値についてこれまでの最大値かを判定します。</p>
	* <p>標本となる配列や集合から最大値を探さずに順番に求めることが可能です。</p>
	* @param value 比較対象となる要素
	* @return <code>true</code> : 最初の要素か、これまでの最大値より大きい<br />
	*         <code>false</code> : これまでの最大値以下
	*/
	public boolean compareMax(double value) {
		// The strict comparison keeps the earliest position on ties. compareMax and compareMin
		// share sentinel and counter, so one instance tracks one direction between initialize
		// calls.
		if (counter == 0 || sentinel < value) {
			// 最大値が未だ無い場合か自身が最大の場合にsentinelに値を設定する
			setSentinel(value);
			return true;
		} else {
			// The counter still advances so that later positions stay correct.
			counter++;
			return false;
		}
	}
	
	/**
	 * Positions continue from the current counter. An empty array changes nothing.
	 */
	public void compareMax(double[] value) {
		for (int n = 0; n < value.length; n++) {
			compareMax(value[n]);
		}
	}
	
	/**
	 * 最大・最小値を比較検討するとともに、その値に対応付けた{@link Object}
	 * を保存しておく。
	 * 
	 * @see MinMaxDouble#compareMax(double)
	 * @param value 保存したい値
	 * @param obj 保存したい{@link Object}
	 * @return <code>true</code> : 最初の要素か、これまでの最大値より大きい<br />
	 * <code>false</code> : これまでの最大値以下
	 */
	public boolean compareMax(double value, Object obj) {
		boolean comparedResult = compareMax(value);
		// obj changes only when the value becomes the new extreme.
		if (comparedResult) { this.obj = obj; }
		return comparedResult;
	}
	
	/**
	* <p>引数で与えられた値についてこれまでの最小値か判定します。</p>
	* <p>標本となる配列や集合から最小値を探さずに求めることも可能です。</p>
	* @param value 比較対象となる要素
	* @return <code>true</code> : 最初の要素か、これまでの最小値より小さい<br />
	*         <code>false</code> : これまでの最小値以上
	*/
	public boolean compareMin(double value) {
		if (counter == 0 || value < sentinel) {
			// 最小値が未だ保存されていないか、自身が最小の場合にsentinelに値を設定する
			setSentinel(value);
			return true;
		} else {
			counter++;
			return false;
		}
	}
	
	public void compareMin(double[] value) {
		for (int n = 0; n < value.length; n++) {
			compareMin(value[n]);
		}
	}
	
	/**
	 * 最大・最小値を比較検討するとともに、その値に対応付けた{@link Object}
	 * を保存しておく。
	 * 
	 * @see MinMaxDouble#compareMin(double)
	 * @param value 保存したい値
	 * @param obj 保存したい{@link Object}
	 * @return <code>true</code> : 最初の要素か、これまでの最小値より小さい<br />
	 *         <code>false</code> : これまでの最小値以上
	 */
	public boolean compareMin(double value, Object obj) {
		boolean comparedResult = compareMin(value);
		if (comparedResult) { this.obj = obj; }
		return comparedResult;
	}
	
	/**
	* <p>最大・最小値を含む要素のインデックス番号を取得します。</p>
	* <p>通常は要素を内部に持たないので、インデックス番号が返されます。</p>
	* @return 最大・最小値を含むインデックス番号
	*/
	public final int getIndex()  { return index;  }
	
	/**
	* <p>最大・最小値を取得します。</p>
	* @return 最大・最小値
	*/
	public final double getValue() { return sentinel; }
	
	/**
	 * 最大・最小値になった場合に保存していた{@link Object}を取得する。
	 * 
	 * @see MinMaxDouble#compareMax(double, Object)
	 * @see MinMaxDouble#compareMin(double, Object)
	 * @return 最大・最小値となった場合に保存していた{@link Object}
	 */
	public final Object getObject() { return obj; }
}
