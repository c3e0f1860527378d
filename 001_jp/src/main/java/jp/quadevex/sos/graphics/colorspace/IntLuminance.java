/*
 * Reduces colors to an integer luma, 0.299 R + 0.587 G + 0.114 B, rounded, from a triple or from
 * packed 0xRRGGBB ints. The weights sum to 1, so white gives 255 and pure red gives 76. The static
 * methods unpack into one static array that all callers share. toRGB has no inverse and returns
 * null.
 */
package jp.quadevex.sos.graphics.colorspace;

public class IntLuminance extends SOSColorSpaceInt {

    private static int[] temp = new int[3];

    public int fromRGB(int[] rgb) {
        return toLuminance(rgb);
    }

    //unsupported
    public int[] toRGB(int value) {
        return null;
    }

    //staticアクセス用
    public static int fromRGB(int rgb) {

        temp[0] = (rgb & 0xff0000) >> 16;
        temp[1] = (rgb & 0x00ff00) >> 8;
        temp[2] = rgb & 0x0000ff;

        return toLuminance(temp);

    }

    //輝度の計算
    private static int toLuminance(int[] rgb) {
        return (int) Math.round(0.299 * rgb[0] + 0.587 * rgb[1] + 0.114 * rgb[2]);
    }

    //high speed
    public static int[] fromIntRGBs(int[] pixels) {

        int rgb;
        int[] result = new int[pixels.length];
        for (int i = 0; i < result.length; i++) {
            rgb = pixels[i];
            temp[0] = (rgb & 0xff0000) >> 16;
            temp[1] = (rgb & 0x00ff00) >> 8;
            temp[2] = rgb & 0x0000ff;

            result[i] = (int) Math.round(0.299 * temp[0] + 0.587 * temp[1] + 0.114 * temp[2]);
        }
        return result;

    }


}
