/*
 * Byte image whose values are compared as unsigned 0 to 255, so that dilation and erosion pick
 * true maxima and minima. isLarger and isSmaller return true when index2 holds the larger or the
 * smaller value.
 */
package jp.quadevex.sos.lib.morphology.data;

/**
 * データの型をbyte型として処理を行う
 */
public class DataByte implements IData<byte[]> {

    /**
     * Per-instance scratch space for the last comparison; it is not part of the image.
     */
    private int value1;
    private int value2;
    private byte[] array;

    public DataByte() {
    }

    public DataByte(int length) {
        create(length);
    }

    public DataByte(byte[] array) {
        set(array);
    }

    @Override
    public void create(int n) {
        array = new byte[n];
    }

    @Override
    public void set(byte[] data) {
        array = data;
    }

    @Override
    public int size() {
        return array.length;
    }

    @Override
    public boolean isLarger(int index1, int index2) {
        // Masking makes a byte of -1 read as 255, so it ranks above 127 instead of below it.
        value1 = array[index1] & 0xFF; //上位bitをカットする
        value2 = array[index2] & 0xFF; //上位bitをカットする

        if (value1 < value2) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isSmaller(int index1, int index2) {
        value1 = array[index1] & 0xFF; //上位bitをカットする
        value2 = array[index2] & 0xFF; //上位bitをカットする

        if (value1 > value2) {
            return true;
        }

        return false;
    }

    @Override
    public byte[] get() {
        return array;
    }

    @Override
    public void copy(int indexSource, IDataBase dist, int indexDist) {
        // Copies one byte; dist must hold a byte[] long enough.
        System.arraycopy(array, indexSource, dist.get(), indexDist, 1);
    }

    @Override
    public IDataBase<byte[]> getInstance() {
        return new DataByte();
    }

    @Override
    public IData getInstance(int i) {
        return new DataByte(i);
    }
}
