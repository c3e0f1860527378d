/*
 * Integer-valued counterpart of SOSColorSpace, where a color becomes one int. Batch fromRGB
 * returns one int per RGB triple, and batch toRGB returns one triple per int, in input order.
 */
package jp.quadevex.sos.graphics.colorspace;

public abstract class SOSColorSpaceInt {

    //int0-255により，RGB表色系から請求される色空間の値を返す．
    public abstract int fromRGB(int[] rgb);

    //int値により，RGB表色系の値を返す．
    public abstract int[] toRGB(int value);

    public int[] fromRGB(int[][] rgbArray) {
        int[] result = new int[rgbArray.length];
        for (int i = 0; i < rgbArray.length; i++) {
            result[i] = fromRGB(rgbArray[i]);
        }
        return result;
    }

    public int[][] toRGB(int[] valueArray) {
        int[][] result = new int[valueArray.length][];
        for (int i = 0; i < valueArray.length; i++) {
            result[i] = toRGB(valueArray[i]);
        }
        return result;
    }

}
