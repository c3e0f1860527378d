/*
 * Converts 0..255 RGB to CIE XYZ, normalized so that white comes out near (1,1,1), and back.
 * fromRGB removes the sRGB curve onto a 0..100 scale, applies the matrix and divides by the white
 * point. toRGB multiplies the white point back in, inverts the matrix and reapplies the curve.
 */
package jp.quadevex.sos.graphics.colorspace;

//CIE1931（XYZ）色空間へ色変換する．
//本クラスは，RGB色空間からXYZ色空間への変換と，逆変換を行う．

public class CIEXYZ extends SOSColorSpace {

    /**
     * 5/12 equals 1/2.4, the exponent that inverts the power of 2.4 used in f.
     */
    private static final double CONS = 5.0 / 12.0;

    //値は白色点で規格化される．
    public double[] fromRGB(int[] rgb) {
        double[] temp = new double[3];

        for (int i = 0; i < rgb.length; i++) {
            temp[i] = f(rgb[i] / 255.0);
        }

        return RGBtoXYZ(temp);
    }

    //ガンマ補正を外し，0-100に写像する．
    private double f(double v) {
        return (v > 0.04045 ? Math.pow(((v + 0.055) / 1.055), 2.4) : v / 12.92) * 100;
    }

    //変換先RGB値は各値[0,255]（上限，下限クリップしない）
    public int[] toRGB(double[] value) {

        //一次変換してから，各成分に逆ガンマ補正をかける．
        double[] rgb = XYZtoRGB(value);

        int[] result = new int[value.length];

        for (int i = 0; i < value.length; i++) {
            // The linear component is on 0..100, as f returns it. Math.round rounds halves up.
            // Results are not clamped to 0..255.
            result[i] = (int) Math.round(invf(rgb[i] / 100.0) * 255.0);
        }

        return result;

    }

    private double invf(double v) {
        return v > 0.0031308 ? 1.055 * Math.pow(v, CONS) - 0.055 : 12.92 * v;
    }

    //D65光源，２°視野でのRGB-XYZ変換．
    private double[] RGBtoXYZ(double[] rgb) {
        double[] xyz = new double[3];

        // Example: white gives 100 per channel, so X is (0.4124+0.3576+0.1805)*100 = 95.05, which
        // the division below turns into about 1.
        xyz[0] = 0.4124 * rgb[0] + 0.3576 * rgb[1] + 0.1805 * rgb[2];
        xyz[1] = 0.2126 * rgb[0] + 0.7152 * rgb[1] + 0.0722 * rgb[2];
        xyz[2] = 0.0193 * rgb[0] + 0.1192 * rgb[1] + 0.9505 * rgb[2];

        //D65光源の白色点
        xyz[0] /= 95.047;
        xyz[1] /= 100.0;
        xyz[2] /= 108.883;

        return xyz;

    }


    //引数の配列は白色点のスケーリングで上書きされる．
    private double[] XYZtoRGB(double[] xyz) {

        xyz[0] *= 95.047;
        xyz[1] *= 100.0;
        xyz[2] *= 108.883;

        double[] rgb = new double[3];

        rgb[0] = 3.2406 * xyz[0] - 1.5372 * xyz[1] - 0.4986 * xyz[2];
        rgb[1] = -0.9689 * xyz[0] + 1.8758 * xyz[1] + 0.0415 * xyz[2];
        rgb[2] = 0.0557 * xyz[0] - 0.2040 * xyz[1] + 1.0570 * xyz[2];

        return rgb;
    }

}
