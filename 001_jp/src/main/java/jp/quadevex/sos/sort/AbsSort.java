package jp.quadevex.sos.sort;

import java.lang.reflect.Array;

/**
 * Sort.　ソート<br>
 * 基底クラス。比較方法などが異なるサブクラスを実装して利用する。<br>
 */
public abstract class AbsSort {
    /** Ascending order index.　昇順の索引。採番のために利用する。 */
    protected int[] ascendingOrder = null;
    /** Designated min rank index for range, 最小値ランクインデックス. */
    protected int minIndex = -1;
    /** Designated max rank index for range, 最大値ランクインデックス. */
    protected int maxIndex = -1;
    /** Number of input data of a sort target.　ソート対象の入力データ数。 */
    protected int inputLength;
    /** ソートに使う範囲の長さ */
    protected int range;
    /** ソートに使う範囲の開始位置。ソート対象の入力データの開始位置。 */
    protected int offset;
    /** ヒープソート 作業入力配列 index */
    protected int[] heap;

    /**
     * Get sort result.　ソート順序（索引。昇順)。
     *
     * @return Ascending order index.　昇順の索引。
     */
    public final int[] getOrder() {
        // Returns the field itself, not a copy. Changing it changes later getRank, getTieRank,
        // getDistributive and sort(...) results.
        return ascendingOrder;
    }

    /**
     * Set sort result.　ソート順序（索引。昇順)。
     *
     * @param order Ascending order index.　昇順の索引。
     */
    public final void setOrder(final int[] order) {
        this.ascendingOrder = order;
    }

    /**
     * Index at the given position of the sort result (ascending order).
     * 昇順で指定位置にあるインデクス
     *
     * @param index Designated position.　指定位置
     * @return Index of the input data.　入力データのインデクス。
     */
    public final int getOrder(final int index) {
        return ascendingOrder[index];
    }

    /**
     * 順位<br>
     * Rank.<br>
     * @return 順位 ranks
     */
    public final int[] getRank() {
        // Inverts the order: ranking[input index] = position in ascending order. For input
        // {4,5,6,1,3,2}, order {3,5,4,0,1,2} gives ranks {3,4,5,0,2,1}. Every order entry must be
        // below the array length.
        final int[] ranking = new int[ascendingOrder.length];
        for (int i = 0; i < ascendingOrder.length; i++) {
            ranking[ascendingOrder[i]] = i;
        }
        return ranking;
    }

    /**
     * 順位<br>
     * 同順位の場合、一律で1番目の順位とする。<br>
     * Tied ranking.<br>
     * In the case of the same rank, it is the first rank.<br>
     * @return 順位<br>
     */
    public int[] getTieRank() {
        final int[] tieRank = new int[ascendingOrder.length];
        // 最初の順位を付ける
        if (tieRank.length > 0) tieRank[0] = 0;
        // 2番目以降順位を付ける。同じ数の順位が有る場合、最小の順位値で補完する。
        for (int i = 1; i < tieRank.length; i++) {
            final int ranking;
            // equals takes input indices, so neighbours in sorted order are compared by value. A
            // tie copies the previous rank, so values 1,1,2 get ranks 0,0,2.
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
     * Swap ranks.　順位入れ替え
     * @param i rank.順位
     * @param j rank.順位
     */
    protected void swap(final int i, final int j) {
        final int value = heap[i];
        heap[i] = heap[j];
        heap[j] = value;
    }

    /**
     * Distributiveness.　分布。<br>
     * 同じ値が始まる位置の一覧を示す。 例：1 1 2 2 2 2 3 3 3 の場合は、 0,2,6,9 となる。<br>
     * Returned as an array of the boundary points.
     *
     * @return 0, and the boundary points of the distribution, and the length.
     *         0、分布の境界点、及びデータ長。
     */
    public int[] getDistributive() {
        // Length + 1 covers the worst case: all values distinct gives one start per entry plus the
        // closing length.
        final FirstInFirstOut fifo = new FirstInFirstOut(ascendingOrder.length + 1);
        fifo.add(0);
        for (int i = 1; i < ascendingOrder.length; i++) {
            if (!equals(ascendingOrder[i], ascendingOrder[i - 1])) {
                fifo.add(i); // 同順位以外は書き込む。
            }
        }
        fifo.add(ascendingOrder.length);
        return fifo.toArray();
    }

    /**
     * Additional sort processing.　追加のソート処理<br>
     * 途中のソート範囲を指定して指定範囲のソート処理を行う。<br>
     * @param start Start index.　ソート開始位置<br>
     * @param end End index.ソート終了位置<br>
     */
    public abstract void sortAdditional(int start, int end);

    /**
     * Sorting.　ソート処理<br>
     * heap sort. <br>
     * ヒープソート <br>
     */
    protected void sort() {
        // heapソートのためのヒープ初期化
        heap = new int[range];
        int num = 0;
        // heap木作成
        for (int i = 0; i < range; i++) {
            // The heap holds absolute input indices (i + offset), never values. compare looks the
            // values up.
            heap[num++] = i + offset;
            // 追加したノードを親と比較しながら上へ移動する
            int j = num;
            // Heap positions j and k are 1-based (parent k = j / 2) and stored at j - 1. A new
            // node rises while strictly smaller than its parent, so the root stays the minimum.
            int k = j / 2;
            while (1 < j) {
                if (compare(heap[j - 1], heap[k - 1])) {
                    swap(j - 1, k - 1);
                    j = k;
                    k = j / 2;
                } else {
                    break;
                }
            }
        }
        // heapソート
        int i = 0;
        // Each pass emits the current minimum into the next slot, so ascendingOrder[0..range-1]
        // ends up ascending. Equal values come out in no defined order.
        while (num > 0) {
            // ルート内容を出力
            ascendingOrder[i] = heap[0];
            // 最後尾の内容を前方に押し出し
            heap[0] = heap[--num];
            // siftDown
            int j = 1;
            int k = j * 2;
            while (k <= num) {
                // Descend toward the smaller child so the smaller one can move up.
                if ((k + 1 <= num) && compare(heap[k], heap[k - 1])) {
                    ++k;
                }
                if (compare(heap[k - 1], heap[j - 1])) {
                    swap(j - 1, k - 1);
                }
                j = k;
                k = j * 2;
            }
            i++;
        }
        // heap is only valid during sort; swap uses it and must not run outside this method.
        heap = null;
    }

    /**
     * Compare data of index i and j.<br>
     * インデクス i と j のデータを比較する。<br>
     * @param i index.インデクス
     * @param j index.インデクス
     * @return true if the data of i comes before the data of j. i が j より前に来るとき true
     */
    protected abstract boolean compare(final int i, final int j);

    /**
     * i and j are same.<br>
     * 対象ソート項目が等しい<br>
     * @param i index.インデクス
     * @param j index.インデクス
     * @return 等しい
     */
    protected abstract boolean equals(final int i, final int j);

    /**
     * The input data replaced by the ranking order.
     * 入力データを並び順に従い並び替えて返す。
     *
     * @param data  input data
     * @param <T>   the type of the input data
     * @return output data (it has the same type as the same Input data array.)
     */
    public final <T>T[] sort(final T[] data) {
        // Array.newInstance keeps the runtime component type of data, so the cast to T[] holds.
        // ascendingOrder must have at least data.length entries, each a valid index into data.
        final Object[] result =
                (Object[]) Array.newInstance(data.getClass().getComponentType(), data.length);
        for (int i = 0; i < data.length; i++) {
            result[i] = data[ascendingOrder[i]];
        }
        return (T[]) result;
    }

    /**
     * The input data replaced by the ranking order.<br>
     * 入力データをランクインデクスに従い並び替えて、返す。<br>
     * @param data  input data<br>
     * @return  output data<br>
     */
    public final double[] sort(final double[] data) {
        // Needs ascendingOrder to hold data.length entries, each below data.length.
        final double[] result = new double[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = data[ascendingOrder[i]];
        }
        return result;
    }

    /**
     * The input data replaced by the ranking order.
     * 入力データをランクインデクスに従い並び替えて、出力
     * @param data  input data<br>
     * @return data　output data<br>
     */
    public final int[] sort(final int[] data) {
        final int[] result = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = data[ascendingOrder[i]];
        }
        return result;
    }

    /**
     * Initialize Range.　ソート範囲の設定。
     *
     * @param start start index　開始位置
     * @param end end index<br>
     */
    protected void setRange(final int start, final int end) {
        this.offset = start;
        // end is exclusive: start 3, end 6 gives offset 3 and range 3.
        this.range = end - start;
    }

    /**
     * Initialize the ascending order index.　昇順の索引の初期化
     *
     * @param l Array length of ascending order index　昇順の索引の配列の長さ。
     */
    protected void initAscendingOrder(final int l) {
        // Identity order. sort then overwrites the first range slots.
        this.ascendingOrder = new int[l];
        for (int i = 0; i < l; i++) {
            this.ascendingOrder[i] = i;
        }
    }

}
