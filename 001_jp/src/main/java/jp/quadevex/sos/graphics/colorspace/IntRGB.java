/*
 * Packs and unpacks 0xRRGGBB ints; packing adds the shifted values without masking, so each
 * component must be 0..255. Example: (1,2,3) packs to 0x010203.
 */
package jp.quadevex.sos.graphics.colorspace;

public class IntRGB extends SOSColorSpaceInt {

    public int fromRGB(int[] rgb) {
        return (rgb[0] << 16) + (rgb[1] << 8) + rgb[2];
    }

    public int[] toRGB(int value) {
        int[] result = new int[3];

        result[0] = (value & 0xff0000) >> 16;
        result[1] = (value & 0x00ff00) >> 8;
        result[2] = value & 0x0000ff;

        return result;
    }


}
