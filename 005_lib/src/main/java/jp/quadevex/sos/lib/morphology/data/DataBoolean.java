/*
 * Wraps a boolean image for the morphology operations, ordering false below true, so dilation
 * spreads true pixels and erosion spreads false ones. The array is held by reference, not copied.
 */
package jp.quadevex.sos.lib.morphology.data;

/**
 * データの型をboolean型とした場合のインスタンス
 */
public class DataBoolean implements IData<boolean[]> {

    private boolean[] array;

    public DataBoolean() {
    }

    public DataBoolean(int length) {
        create(length);
    }

    public DataBoolean(boolean[] array) {
        set(array);
    }

    @Override
    public void create(int n) {
        array = new boolean[n];
    }

    @Override
    public int size() {
        return array.length;
    }

    @Override
    public boolean isLarger(int index1, int index2) {
        // Returns true only when index2 holds true and index1 holds false, that is, when index2 is
        // larger.
        if ((array[index1] == false) && (array[index2] == true)) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isSmaller(int index1, int index2) {
        if ((array[index1] == true) && (array[index2] == false)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean[] get() {
        return array;
    }

    @Override
    public void set(boolean[] array) {
        this.array = array;
    }

    @Override
    public void copy(int indexSource, IDataBase dist, int indexDist) {
        // Copies one element; dist must wrap a boolean[] long enough, or arraycopy throws.
        System.arraycopy(array, indexSource, dist.get(), indexDist, 1);
    }

    @Override
    public IDataBase<boolean[]> getInstance() {
        // The returned wrapper has a null array until create or set is called.
        return new DataBoolean();
    }

    @Override
    public IData getInstance(int i) {
        return new DataBoolean(i);
    }
}
