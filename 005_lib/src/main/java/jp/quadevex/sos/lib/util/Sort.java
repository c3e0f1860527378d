package jp.quadevex.sos.lib.util;

import java.lang.reflect.Array;

import jp.quadevex.sos.sort.FirstInFirstOut;

/*************************************************************************************************
* <p>値のソートを個々のクラスで実装します。</p>
* 
*************************************************************************************************/
public abstract class Sort {
	/**	昇順に並び替えた要素の順番		*/
	protected int[] ascendingOrder;
	/**	最小・最大インデックス	*/
	protected int minIndex, maxIndex;
	protected int  inputLength;
	
	/**
	 * range is the number of elements sort() orders, starting at element offset. Both are set by
	 * setRange.
	 */
	protected int  range;
	protected int  offset;
	
	/**	ソート時に使う配列		*/
	protected int[] heap;
	
	/**
	* <p>コンストラクタです。</p>
	*/
	public Sort() {	
		ascendingOrder = null;
		minIndex = -1; maxIndex = -1;
	}
	
	/**
	* <p>クラスが持つ昇順に並び替えた要素の順番をArray[i]の形で取得します。</p>
	* @return 昇順に並び替えた要素の順番
	*/
	public final int[] getOrder() {
		// ascendingOrder[i] is the index of the element at sorted position i.
		return ascendingOrder;
	}
	
	/**
	* <p>クラスが持つ昇順に並び替えた要素の順番を設定します。</p>
	* @param ascendingOrder 昇順に並び替えた要素の順番
	*/
	public final void setOrder(int[] ascendingOrder) {
		this.ascendingOrder = ascendingOrder;
	}
	
	/**
	* <p>クラスが持つ昇順に並び替えた要素の順番から、インデックス番目の要素の順番を取得します。</p>
	* @param index 取得したい要素のインデックス番号
	* @return index番目の要素の順番
	*/
	public final int getOrder(int index) {
		return ascendingOrder[index];
	}
	
	/**
	* <p>クラスが持つ昇順に並び替えた要素の順番を逆にして、昇順に並び替えた時それぞれの要素が
	* 何番目に出現するかを取得します。</p>
	* @return 昇順に並び替えた時それぞれの要素が何番目に出現するか
	*/
	public final int[] getRank() {
		int[] ranking = new int[ascendingOrder.length];
		for (int i = 0; i < ascendingOrder.length; i++) {
			// This inverts the order: {2, 0, 1} gives ranks {1, 2, 0}.
			ranking[ascendingOrder[i]] = i;
		}
		return ranking;
	}
	
	/**
	 * 昇順に並び替えた時同じ大きさの要素があれば、その小さい方の順位を取得する。
	 * 
	 * @return 昇順に並び替えた時それぞれの要素が何番目に出現するか
	 */
	public int[] getTieRank() {
		int[] tieRank = new int[ascendingOrder.length];
		if (tieRank.length > 0) tieRank[0] = 0;
		for (int i = 1; i < tieRank.length; ++i) {
			int ranking;
			// Equal values are adjacent after sorting, so each run shares the rank of its first
			// member. Values {5, 3, 5} give {1, 0, 1}.
			if (equals(ascendingOrder[i], ascendingOrder[i - 1])) {
				ranking = tieRank[ascendingOrder[i - 1]];
			} else {
				ranking = i;
			}
			tieRank[ascendingOrder[i]] = ranking;
		}
		return tieRank;
	}
	
	/**
	* <p>ヒープソート時に使う配列の二つの要素を交換します。</p>
	* @param i 交換したい配列の要素の一つ
	* @param j 交換したい配列のもう一つの要素
	*/
	protected void swap(int i, int j) {
		int value = heap[i]; heap[i] = heap[j]; heap[j] = value;
	}
	
	/** 
	* <p>ソート後に値が変わる位置のインデックス番号を、先頭の0と末尾の要素数を含めて
	* 配列にして返します。</p>
	* 
	* @return ソート後に値が変わる位置のインデックス番号
	*/
	public int[] getDistributive() {
		// There are at most length + 1 entries: 0, one per change of value, and length. Sorted
		// values {1, 1, 4, 7, 7} give {0, 2, 3, 5}.
		FirstInFirstOut fifo = new FirstInFirstOut(ascendingOrder.length + 1);
		fifo.add(0);
		for (int i = 1; i < ascendingOrder.length; i++) {
			if (!equals(ascendingOrder[i], ascendingOrder[i - 1])) {
				fifo.add(i);
			}
		}
		fifo.add(ascendingOrder.length);
		return fifo.toArray();
	}
	
	/**
	* <p>クラスに書かれていない対応型のソートを追加する際に使います。</p>
	* <p>既存型以外のソートを追加する場合は、このメソッド内で<code>
	* ascendingOrder = new int[length];<br />
	* for (int i = 0; i < length; i++) {<br />
	* <span style="padding-left:28px;">ascendingOrder[i] = i;</span><br />
	* }</code><br />
	* を行い、新たに0からlength-1までの数列を用意しておきます。</p>
	* @param offset 配列を読み込む始点
	* @param length 要素数
	*/
	public abstract void sortAdditional(int offset, int length);
	
	/**
	* <p>ヒープソートでソートします。</p>
	*/
	protected void sort() {
		// Call setRange first, and ascendingOrder must already hold at least offset + range
		// entries, since only that slice is rewritten. The heap stores element indices, with
		// 1-based position p kept in heap[p - 1], and the root is the element compare puts first.
		// Heapsort does not keep the input order of equal elements.
		heap = new int[range];
		// ヒープ生成
		int last = 0;
		for (int i = 0; i < range; i++) {
			heap[last++] = i+offset; // ヒープの最後に追加
			int child = last;
			int parent = child / 2;
			
			while (1 < child && compare(heap[child - 1], heap[parent - 1])) {
				// ヒープの条件を満たさなければ入替操作
				swap(child-1, parent-1);
				child = parent;
				parent = child / 2;
			}
		}
		// ソートしたものを返す
		for (int i = 0; last > 0; i++) {
			int parent = 1;
			int child = parent*2;
			ascendingOrder[i+offset] = heap[0];
			// The last leaf moves to the root and sinks down to restore the heap.
			heap[0] = heap[--last];
			while (child <= last) {
				if (child+1 <= last && compare(heap[child], heap[child-1])) {
					child = child+1;
				}
				if (compare(heap[child-1], heap[parent-1])) {
					swap(parent-1, child-1);
				}
				parent = child;
				child = parent*2;
			}
		}
		heap = null;
	}
	
	/**
	* <p>二つの要素を比較し、i番目の要素をj番目の要素より先に並べるかを判定します。</p>
	* @param i 比較したい配列の要素の一つ
	* @param j 比較したい配列のもう一つの要素
	* @return <code>true</code>  : i番目の要素を先に並べる<br />
	*         <code>false</code> : それ以外
	*/
	protected abstract boolean compare(int i, int j);
	
	/**
	* <p>二つの要素が等しいかを判定します。</p>
	* @param i 比較したい配列の要素の一つ
	* @param j 比較したい配列のもう一つの要素
	* @return <code>true</code>  : i番目の要素 = j番目の要素<br />
	*         <code>false</code> : i番目の要素 ≠ j番目の要素
	*/
	protected abstract boolean equals(int i, int j);
	
	/**
	* <p>引数の配列を昇順に並び替えた配列を戻します。</p>
	* @param outerData ソートされていない対応型の値の配列
	* @return ソートされた対応型の値の配列
	*/
	@SuppressWarnings("unchecked")
	public final <T> T[] sort(T[] outerData) {
		// Array.newInstance keeps the runtime component type, so the cast returns, for example, a
		// String[]. outerData is left unchanged and must have the same length as ascendingOrder.
		Object[] result = (Object[]) Array.newInstance(outerData.getClass().getComponentType(), outerData.length);
		for (int i = 0; i < outerData.length; i++) {
			result[i] = outerData[ascendingOrder[i]];
		}
		return (T[]) result;
	}
	
	/**
	* <p>引数の配列を昇順に並び替えた配列を戻します。</p>
	* @param outerData ソートされていないdoubleの値の配列
	* @return ソートされたdoubleの値の配列
	*/
	public final double[] sort(double[] outerData) {
		double[] result = new double[outerData.length];
		for (int i = 0; i < outerData.length; i++) {
			result[i] = outerData[ascendingOrder[i]];
		}
		return result;
	}
	
	/**
	* <p>引数の配列を昇順に並び替えた配列を戻します。</p>
	* @param outerData ソートされていないintの値の配列
	* @return ソートされたintの値の配列
	*/
	public final int[] sort(int[] outerData) {
		int[] result = new int[outerData.length];
		for (int i = 0; i < outerData.length; i++) {
			result[i] = outerData[ascendingOrder[i]];
		}
		return result;
	}
	
	/**
	* <p>要素の開始インデックスと終了インデックスを設定します。</p>
	* <p>以後はheap[]にこの配列を利用すべき領域のリミットを登録して操作量を削減します。</p>
	* @param offset 開始インデックス
	* @param end 終了インデックス（この値は含まない）
	*/
	protected void setRange(int offset, int end) {
		// end is exclusive: offset 2 and end 5 give range 3, covering elements 2, 3 and 4.
		this.offset = offset; range = end - offset;
	}
	
	/**
	* <p>ascendingOrder配列を初期化します。</p>
	* <p>0からl-1まで1ずつ加えた数列をascendingOrderに代入します。</p>
	* @param l 配列の長さ
	*/
	protected void initAscendingOrder(int l) {
		ascendingOrder = new int[l];
		for (int i = 0; i < l; i++) {
			ascendingOrder[i] = i;
		}
	}
}
