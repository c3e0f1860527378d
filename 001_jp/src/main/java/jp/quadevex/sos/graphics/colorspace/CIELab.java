/*
 * Converts 0..255 RGB triples to CIE L*a*b* and back with inline arithmetic. fromRGB undoes the
 * sRGB gamma, applies a fixed RGB-to-XYZ matrix, divides by the white point and applies the
 * piecewise cube-root function; toRGB runs the same steps backwards. A static block fills the
 * cube-root table read by fLAB and creates a shared CIEXYZ. fromPixels unpacks packed pixels with
 * IntRGB before converting each one.
 */
package jp.quadevex.sos.graphics.colorspace;

//RGB色空間とCIE1976(L*a*b*)色空間の間で色変換する．
public class CIELab extends SOSColorSpace {

    //オブジェクトの名称．
    private static final String NAME = "CIE L*a*b";

    /**
     * CO is the offset of the linear piece used by fLAB and invfLAB.
     */
    private static final double CO = 16.0 / 116.0;

    private static final double[] CUBE_ROOT;
    private static CIEXYZ xyz;

    static {

        // Entry i is the cube root of i/10000, so the table covers inputs from 0 to 1.089 in steps
        // of 0.0001.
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

    //変換元RGB値は[0,255]
    public double[] fromRGB(int[] rgb) {

        // eps and k are the CIE constants: at or below eps the cube root is replaced by the line
        // (k*x+16)/116.
        double eps = 216.0 / 24389.0;
        double k = 24389.0 / 27.0;

        //白色点
        final double divXr = 1.0 / 0.964221;
        final double divZr = 1.0 / 0.825211;

        final double divmax = 1.0 / 255.0;

        //YYn計算を定数化
        final double div116 = 1.0 / 116.0;

        double r = rgb[0] * divmax;
        double g = rgb[1] * divmax;
        double b = rgb[2] * divmax;

        // The sRGB transfer curve, linear at or below 0.04045 and a power of 2.4 above it, gives
        // linear light in 0..1.
        if (r <= 0.04045) {
            r /= 12.92;
        } else {
            r = (float) Math.pow((r + 0.055) / 1.055, 2.4);
        }

        if (g <= 0.04045) {
            g /= 12.92;
        } else {
            g = (float) Math.pow((g + 0.055) / 1.055, 2.4);
        }

        if (b <= 0.04045) {
            b /= 12.92;
        } else {
            b = (float) Math.pow((b + 0.055) / 1.055, 2.4);
        }

        //RGB to XYZ Matrix(sRGB)
        double X = 0.43605202436447144 * r + 0.38508158922195435 * g + 0.14308741688728333 * b;
        double Y = 0.22249159216880798 * r + 0.716886043548584 * g + 0.060621485114097595 * b;
        double Z = 0.013929122127592564 * r + 0.0970970019698143 * g + 0.7141854763031006 * b;

        //白色点で規格化
        double xr = X * divXr,
            yr = Y,
            zr = Z * divZr;

        double fx, fy, fz;

        // Example: white (255,255,255) gives r=g=b=1, and the matrix rows sum to about 0.96422,
        // 1.0 and 0.82521, so xr, yr and zr are about 1, fx=fy=fz=1, and the result is L 100, a 0,
        // b 0. Black gives 16/116 for all three and L 0.
        if (xr > eps) {
            fx = Math.pow(xr, 1.0 / 3.0);
        } else {
            fx = (k * xr + 16.0) * div116;
        }

        if (yr > eps) {
            fy = Math.pow(yr, 1.0 / 3.0);
        } else {
            fy = (k * yr + 16.0) * div116;
        }

        if (zr > eps) {
            fz = Math.pow(zr, 1.0 / 3.0);
        } else {
            fz = (k * zr + 16.0) * div116;
        }

        double[] lab = new double[3];

        // L runs from 0 for black to 100 for white; for a gray, fx, fy and fz nearly match, so a
        // and b come out about 0.
        lab[0] = (116.0 * fy - 16.0);
        lab[1] = 500.0 * (fx - fy);
        lab[2] = 200.0 * (fy - fz);

        return lab;

    }

    //変換先RGB値は各値[0,255]（上限，下限クリップしない）
    public int[] toRGB(double[] value) {

        double eps = 216.0 / 24389.0;
        double k = 24389.0 / 27.0;
        // keps is 216/27 = 8, so an L at or below 8 maps straight to yr = L/k.
        double keps = k * eps;

        double f1 = 100.0 / 255.0;

        //白色点
        final double Xr = 0.964221;
        final double Zr = 0.825211;

        final double div2p4 = 1.0 / 2.4;

        //YYn計算を定数化
        final double div116 = 1.0 / 116.0;
        final double div200 = 1.0 / 200.0;
        final double div500 = 1.0 / 500.0;
        final double divk = 1.0 / k;

        final double dmax = 255.0;

        double L = value[0],
            a_ = value[1],
            b_ = value[2];

        double xr, yr, zr;

        double temp;

        if (L > keps) {
            yr = Math.pow((L + 16.0) * div116, 3.0);
        } else {
            yr = L * divk;
        }

        double fy;

        if (yr > eps) {
            fy = (L + 16.0) * div116;
        } else {
            fy = (k * yr + 16.0) * div116;
        }

        double fz;
        double fx;

        // fx and fz are found from fy by undoing the 500 and 200 factors of fromRGB. Example: L
        // 100, a 0, b 0 gives fy 1, so fx=fz=1, xr=zr=1, and X, Y, Z return to the white point.
        fx = fy + a_ * div500;
        fz = fy - div200 * b_;

        //ｘ
        if ((temp = Math.pow(fx, 3.0)) > eps) {
            xr = temp;
        } else {
            xr = (116.0 * fx - 16.0) * divk;
        }

        //ｚ
        if ((temp = Math.pow(fz, 3.0)) > eps) {
            zr = temp;
        } else {
            zr = (116.0 * fz - 16.0) * divk;
        }

        //白色点のスケーリングを戻す
        double X = xr * Xr,
            Y = yr,
            Z = zr * Zr;

        //XYZからRGBへの一次変換
        double r = 3.134051341 * X - 1.617027711 * Y - 0.490652210 * Z,
            g = -0.978762730 * X + 1.916142228 * Y + 0.033449629 * Z,
            b = 0.071942577 * X - 0.228971180 * Y + 1.405218305 * Z;

        //逆ガンマ補正
        if (r <= 0.0031308) {
            // The inverse sRGB curve; values at or below 0.0031308, negatives included, take the
            // linear branch and never reach pow.
            r *= 12.92;
        } else {
            r = 1.055 * Math.pow(r, div2p4) - 0.055;
        }

        if (g <= 0.0031308) {
            g *= 12.92;
        } else {
            g = 1.055 * Math.pow(g, div2p4) - 0.055;
        }

        if (b <= 0.0031308) {
            b *= 12.92;
        } else {
            b = 1.055 * Math.pow(b, div2p4) - 0.055;
        }

        //キャストで値を丸める
        int[] rgb = new int[3];

        // Adding 0.5 before the cast rounds non-negative values to the nearest integer; white
        // comes back as about 255.5, which truncates to 255.
        rgb[0] = (int) (dmax * r + 0.5);
        rgb[1] = (int) (dmax * g + 0.5);
        rgb[2] = (int) (dmax * b + 0.5);

        return rgb;

    }

    //テーブルにより処理を高速化する．
    private double fLAB(double v) {
        double result;
        if (v > 0.008856) {
            //四捨五入をおこなう．
            int index = (int) (v * 10000.0 + 0.5);
            // Example: v 0.5 reads entry 5000, the cube root of 0.5, about 0.7937; v has to lie
            // within the 0 to 1.089 that the table covers.
            result = CUBE_ROOT[index];
        } else {
            // At or below 0.008856 the linear piece 7.787*v + 16/116 takes the place of the cube
            // root.
            result = 7.787 * v + CO;
        }
        return result;
    }

    //fLABの逆関数．
    private double invfLAB(double v) {
        // Cubes v above the switch point; otherwise it solves 7.787*x + CO = v for x.
        return (v > 0.2068927139043808 ? v * v * v : (v - CO) / 7.787);
    }

    //ピクセルの配列を直接に変換する．
    //ピクセル値配列 -> double配列（一次配列，色ベース）
    public double[][] fromPixels(int[] pixels) {
        IntRGB rgb = new IntRGB();
        double[][] result = new double[pixels.length][];
        for (int i = 0; i < pixels.length; i++) {
            // IntRGB.toRGB keeps only the low 24 bits of each pixel, so alpha is ignored; the
            // result holds one L*a*b* triple per pixel.
            result[i] = fromRGB(rgb.toRGB(pixels[i]));
        }
        return result;
    }

}
