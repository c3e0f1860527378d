/*
 * Int image for the morphology operations: the array is held by reference, two indices are
 * compared with a strict < or >, and single elements are copied into another int image through
 * System.arraycopy.
 */
package jp.quadevex.sos.lib.morphology.data;

/**
 * 画像の型がint型の処理
 */
public class DataInt implements IData<int[]> {

    private int[] array;

    public DataInt() {
    }

    public DataInt(int i) {
        create(i);
    }

    public DataInt(int[] array) {
        set(array);
    }

    @Override
    public void create(int n) {
        array = new int[n];
    }

    @Override
    public void set(int[] array) {
        this.array = array;
    }

    @Override
    public int[] get() {
        return array;
    }

    @Override
    public boolean isLarger(int index1, int index2) {
        // Returns true when index2 holds the greater value; equal values give false, so ties keep
        // the current index.
        if (array[index1] < array[index2]) { //比較
            return true;
        }

        return false;
    }

    @Override
    public boolean isSmaller(int index1, int index2) {
        if (array[index1] > array[index2]) { //比較
            return true;
        }

        return false;
    }

    @Override
    public int size() {
        return array.length;
    }

    @Override
    public void copy(int indexSource, IDataBase dist, int indexDist) {
        System.arraycopy(array, indexSource, dist.get(), indexDist, 1); //コピー
    }

    @Override
    public IDataBase<int[]> getInstance() {
        // Empty wrapper whose array stays null until create or set is called.
        return new DataInt();
    }

    @Override
    public IData getInstance(int i) {
        return new DataInt(i);
    }
}
