package jp.quadevex.sos.sort;

/**
 * 小さい順
 *
 */
public class SortDouble extends AbsSort {
    private double[] input;

    /**
     * ソート<br>
     * @param input 対象データ
     */
    public SortDouble(final double[] input) {
        // The array is kept by reference. Edits to it change later compare, equals and
        // sortAdditional results.
        this.input = input;
        this.initAscendingOrder(input.length);
        setRange(0, input.length);
        sort();
    }

    /**
     * ソート<br>
     * @param input 対象データ
     * @param start スタート
     * @param end エンド
     */
    public SortDouble(final double[] input, final int start, final int end) {
        this.input = input;
        // The order holds end - start entries, each an absolute index into input, not one relative
        // to start.
        this.initAscendingOrder(end - start);
        setRange(start, end);
        sort();
    }

    /**
     * 追加のソート処理<br>
     * 途中のソート範囲を指定して指定範囲長のソート処理を行う。<br>
     * @see jp.quadevex.sos.sort.AbsSort#sortAdditional(int, int)
     */
    @Override
    public void sortAdditional(final int start, final int end) {
        // end - start must not exceed the order length set by the constructor. Results overwrite
        // the order from slot 0.
        setRange(start, end);
        sort();
    }

    /**
     * スワップ条件判定<br>
     * @param i インデックス
     * @param j インデックス
     * @return スワップ条件(i の値が j の値より小さいときにtrue)
     */
    @Override
    public final boolean compare(final int i, final int j) {
        // NaN is neither less nor greater than anything, so NaN positions are undefined. equals
        // treats -0.0 and 0.0 as equal and NaN as unequal to itself.
        if (input[i] < input[j]) { // 小さい順にソート
            return true;
        }
        return false;
    }

    /**
     * 等しい条件判定
     * @param i インデックス
     * @param j インデックス
     * @return 等しい条件
     */
    @Override
    protected boolean equals(final int i, final int j) {
        if (input[i] == input[j]) {
            return true;
        }
        return false;
    }
}
