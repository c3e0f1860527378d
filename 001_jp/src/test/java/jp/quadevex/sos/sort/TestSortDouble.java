package jp.quadevex.sos.sort;

import org.junit.Assert;
import org.junit.Test;

/**
 * Sort.ソート<br>
 * @see jp.quadevex.sos.sort.SortDouble
 */
public class TestSortDouble {

    /**
     * Sort.　ソートのテスト<br>
     */
    @Test
    public void partialSort() {
        // Setting.テスト設定<br>
        final double[] testScoreA = { 4, 5, 6, 1, 3, 2 };
        // Sorts indices 3 to 5, whose values are 1, 3 and 2. The expected order {3,5,4} holds
        // absolute indices, not offsets from start.
        final SortDouble sort = new SortDouble(testScoreA, 3, 6);
        final int[] indexRank = sort.getOrder();
        Assert.assertEquals(3, indexRank[0]);
        Assert.assertEquals(5, indexRank[1]);
        Assert.assertEquals(4, indexRank[2]);
    }

    /**
     * A marker set on an empty queue and rewound to with nothing taken leaves it empty.
     */
    @Test
    public void rewindToMarkerOnEmptyQueue() {
        final FirstInFirstOut fifo = new FirstInFirstOut(4);
        fifo.setMarker();
        fifo.rewindToMarker();
        Assert.assertTrue(fifo.isEmpty());
        Assert.assertEquals(0, fifo.getSize());
    }
}
