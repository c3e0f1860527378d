/*
 * Holds a two-dimensional double array behind IDataBase. size counts rows, create does nothing,
 * and getInstance(int) returns null, so Elements.createResult gives no result image for this type.
 */
package jp.quadevex.sos.lib.morphology.data;

public class DataDoubleArray implements IDataBase<double[][]> {

    private double[][] array;

    public DataDoubleArray() {
    }

    public DataDoubleArray(double[][] array) {
        set(array);
    }

    @Override
    public IDataBase getInstance() {
        return new DataDoubleArray();
    }

    @Override
    public void set(double[][] array) {
        this.array = array;
    }

    @Override
    public double[][] get() {
        return array;
    }

    @Override
    public int size() {
        return array.length;
    }

    @Override
    public void create(int n) {
    }

    @Override
    public IData getInstance(int i) {
        return null;
    }
}
