/*
 * Double image for the morphology operations. isLarger and isSmaller report whether the value at
 * index2 is greater or smaller than the value at index1, and copy moves one element into another
 * double image.
 */
package jp.quadevex.sos.lib.morphology.data;

/**
 * 画像データがdouble型
 */
public class DataDouble implements IData<double[]> {

    private double[] array;

    public DataDouble(int i) {
        create(i);
    }

    public DataDouble() {
    }

    @Override
    public IDataBase<double[]> getInstance() {
        return new DataDouble();
    }

    @Override
    public void create(int n) {
        array = new double[n];
    }

    @Override
    public void set(double[] array) {
        this.array = array;
    }

    @Override
    public double[] get() {
        return array;
    }

    @Override
    public int size() {
        return array.length;
    }

    @Override
    public boolean isLarger(int index1, int index2) {
        // Any comparison with NaN is false, so a NaN neighbour is never adopted and a NaN pixel
        // keeps its own value.
        return array[index1] < array[index2];
    }

    @Override
    public boolean isSmaller(int index1, int index2) {
        return array[index1] > array[index2];
    }

    @Override
    public void copy(int indexSource, IDataBase dist, int indexDist) {
        System.arraycopy(array, indexSource, dist.get(), indexDist, 1);
    }

    @Override
    public IData getInstance(int i) {
        return new DataDouble(i);
    }
}
