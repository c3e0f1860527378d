package jp.quadevex.sos.sort;

/**
 * First-in, First-out.　先入れ先出し
 *         FIFO Queue.FIFO Queue。
 *         queue.リングバッファ方式のキュー。
 *         use the ring buffer method of the queue.<br>
 */
public final class FirstInFirstOut {
    /** 要素の配列 */
    private int[] elements;
    /** FIFOの開始と終端 */
    private int first, last;
    /**
     * 途中マーカー<br>
     * Intermediate marker.<br>
     */
    private int marker;
    /** 配列オーバーフロー boolean. */
    private boolean overFlow = false;

    /**
     * FIFO Queue.　FIFO Queue。<br>
     * ring buffer.　リングバッファ方式。<br>
     * @param capacity Capacity of an array of data for the FIFO.
     *         FIFOのデータ格納用の配列の容量。
     */
    public FirstInFirstOut(final int capacity) {
        elements = new int[capacity];
        for (int i = 0; i < capacity; i++) {
            // Unused slots read as -1. get does not check isEmpty, so reading an empty queue
            // returns a stale value or -1.
            elements[i] = -1;
        }
        clear();
    }

    /**
     * Adds.　追加<br>
     * @param value value　値
     */
    public final void add(final int value) {
        // There is no full check. Callers size the buffer for the most values held at once.
        elements[last] = value;
        last++;
        if (last == elements.length) { // ring buffer
            last = 0;
            // overFlow means last has wrapped behind first. With first == last it then means full,
            // not empty.
            overFlow = true;
        }
    }

    /**
     * Get value.　値の取得。<br>
     * ring buffer.　リングバッファ方式。<br>
     * @return value<br>
     */
    public final int get() {
        final int value = elements[first];
        first++;
        if (first == elements.length) { // ring buffer
            first = 0;
            // first has wrapped too, so the live span no longer crosses the array end.
            overFlow = false;
        }
        return value;
    }

    /**
     * Empty　空<br>
     * @return test　判定。<br>
     */
    public final boolean isEmpty() {
        return (first == last) && !overFlow;
    }

    /**
     * Intermediate marker.<br>
     * 現在の開始位置を途中マーカーとして記録する。<br>
     */
    public final void setMarker() {
        marker = first;
    }

    /**
     * Rollback to the intermediate marker.<br>
     * 開始位置を途中マーカーに戻す。<br>
     */
    public final void rewindToMarker() {
        // Nothing taken since the marker: the queue stays as it is (empty if first == last).
        if (first == marker) return;
        first = marker;
        // After rewinding, a start at or past last means the live span wraps around the array end.
        if (last <= first) {
            overFlow = true;
        }
    }

    /**
     * Returned as an array.<br>
     * Back to the beginning.<br>
     * 配列として返す。<br>
     * 初めに戻す。<br>
     * @return An array of the stored values.<br>
     *         保存されている値の配列<br>
     */
    public final int[] toArray() {
        final int[] result = makeArray(first, last);
        overFlow = false;
        // toArray drains the queue: afterwards first == last with overFlow false, so isEmpty is
        // true.
        this.first = last;
        return result;
    }

    /**
     * Composed of an array.<br>
     * 配列の組成。<br>
     * @param startPoint 開始位置<br>
     * @param endPoint 終了位置<br>
     * @return An array array.<br>
     *         配列<br>
     */
    private final int[] makeArray(final int startPoint, final int endPoint) {
        final int[] result;
        if (overFlow) {
            // Wrapped span: with capacity 5, first 3 and last 2, slots 3 and 4 come first, then
            // slots 0 and 1, giving 4 values.
            final int latter = elements.length - startPoint;
            result = new int[latter + endPoint];
            System.arraycopy(elements, startPoint, result, 0, latter);
            System.arraycopy(elements, 0, result, latter, endPoint);
        } else {
            result = new int[endPoint - startPoint];
            System.arraycopy(elements, startPoint, result, 0, result.length);
        }
        return result;
    }

    /**
     * Get size.　サイズ。<br>
     * @return Number of saved data.　保存されているデータ数。<br>
     */
    public final int getSize() {
        int n = 0;
        if (overFlow) {
            // Same wrap arithmetic: capacity 5, first 3, last 2 gives 2 + 2 = 4.
            n = (elements.length - first) + last;
        } else {
            n = last - first;
        }
        return n;
    }

    /**
     * Get capacity. FIFOのデータ格納用の配列の容量。<br>
     * @return Capacity of an array of data for the FIFO. FIFOのデータ格納用の配列の容量。<br>
     */
    public final int getCapacity() {
        return elements.length;
    }

    /**
     * Clear data.　データ全消去。<br>
     */
    public void clear() {
        first = 0;
        last = 0;
        overFlow = false;
    }
}
