/*
 * Converts between 0..255 RGB and CIE L*a*b* by way of the shared CIEXYZ instance. fromRGB takes
 * normalized XYZ from it and applies the table-driven fLAB. toRGB rebuilds normalized XYZ with
 * invfLAB and hands it to CIEXYZ.toRGB. The output uses the same layout as CIELab: L first, then a
 * and b.
 */
package jp.quadevex.sos.graphics.colorspace;

//CIEXYZ色空間を介してRGB色空間とCIE1976(L*a*b*)色空間の間で色変換する．
public class CopyOfCIELab extends SOSColorSpace {

    //オブジェクトの名称．
    private static final String NAME = "CIE L*a*b";

    private static final double CO = 16.0 / 116.0;

    private static final double[] CUBE_ROOT;
    private static CIEXYZ xyz;

    static {

        CUBE_ROOT = new double[10890 + 1];
        xyz = new CIEXYZ();

        final double A_THIRD = 1.0 / 3.0;

        //立方根を用意
        for (int i = 0; i < CUBE_ROOT.length; i++) {
            CUBE_ROOT[i] = Math.pow(i / 10000.0, A_THIRD);
        }

    }

    public String toString() {
        return NAME;
    }

    public double[] fromRGB(int[] rgb) {
        //xyzによる表色変換
        double[] xyzValue = xyz.fromRGB(rgb);

        double[] result = new double[3];

        // Example: white gives XYZ of about (1,1,1); fLAB then reads entry 10000, which is 1, so L
        // is 100 and a and b are about 0.
        double yyn = fLAB(xyzValue[1]);

        result[0] = 116.0 * yyn - 16.0;
        result[1] = 500.0 * (fLAB(xyzValue[0]) - yyn);
        result[2] = 200.0 * (yyn - fLAB(xyzValue[2]));

        return result;

    }

    public int[] toRGB(double[] value) {
        // yyn plays the role of fy; the next lines recover fx by adding a/500 and fz by
        // subtracting b/200 before inverting each.
        double yyn = (value[0] + 16.0) / 116.0;

        double[] xyzValue = new double[3];

        xyzValue[0] = invfLAB(value[1] / 500.0 + yyn);
        xyzValue[1] = invfLAB(yyn);
        xyzValue[2] = invfLAB(yyn - value[2] / 200.0);

        // xyzValue is a fresh array, so the in-place white point scaling inside CIEXYZ changes
        // nothing the caller holds.
        return xyz.toRGB(xyzValue);
    }

    //テーブルにより処理を高速化する．
    private double fLAB(double v) {
        double result;
        if (v > 0.008856) {
            //四捨五入をおこなう．
            int index = (int) (v * 10000.0 + 0.5);
            result = CUBE_ROOT[index];
        } else {
            result = 7.787 * v + CO;
        }
        return result;
    }

    //fLABの逆関数．
    private double invfLAB(double v) {
        return (v > 0.2068927139043808 ? v * v * v : (v - CO) / 7.787);
    }

    //ピクセルの配列を直接に変換する．
    //ピクセル値配列 -> double配列（一次配列，色ベース）
    public double[][] fromPixels(int[] pixels) {
        IntRGB rgb = new IntRGB();
        double[][] result = new double[pixels.length][];
        for (int i = 0; i < pixels.length; i++) {
            result[i] = fromRGB(rgb.toRGB(pixels[i]));
        }
        return result;
    }

}
