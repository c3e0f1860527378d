/*
 * Base class for color spaces that convert to and from 0..255 RGB triples as double arrays.
 * Subclasses supply the single-color fromRGB and toRGB, and the array versions here call them once
 * per element, keeping order and length. Each factory builds a new instance on every call.
 */
package jp.quadevex.sos.graphics.colorspace;

//色空間をあらわす抽象クラス．
//基本的には、RGBとの変換をサポートする．
public abstract class SOSColorSpace {

    //int0-255により，RGB表色系から請求される色空間の値を返す．
    public abstract double[] fromRGB(int[] rgb);

    //double配列により，RGB表色系の値を返す．
    public abstract int[] toRGB(double[] value);

    public double[][] fromRGB(int[][] rgbArray) {
        double[][] result = new double[rgbArray.length][];
        for (int i = 0; i < rgbArray.length; i++) {
            result[i] = fromRGB(rgbArray[i]);
        }
        return result;
    }

    public int[][] toRGB(double[][] valueArray) {
        int[][] result = new int[valueArray.length][];
        for (int i = 0; i < valueArray.length; i++) {
            result[i] = toRGB(valueArray[i]);
        }
        return result;
    }

    public static SOSColorSpace getRGBSpace() {
        return new RGB();
    }

    public static SOSColorSpace getCIELabSpace() {
        return new CIELab();
    }

}
