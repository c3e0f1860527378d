/*
 * Converts between int RGB triples and doubles in the same space, one element at a time, for
 * arrays of any length.
 */
package jp.quadevex.sos.graphics.colorspace;

// The RGB space itself: values stay 0-255; toRGB rounds them, unclamped.
public class RGB extends SOSColorSpace {

    public double[] fromRGB(int[] rgb) {
        double[] result = new double[rgb.length];
        for (int i = 0; i < rgb.length; i++) {
            // Widening an int to a double is exact, so no value changes here.
            result[i] = rgb[i];
        }
        return result;
    }

    public int[] toRGB(double[] value) {
        int[] result = new int[value.length];
        for (int i = 0; i < value.length; i++) {
            // Math.round returns a long, hence the cast; 127.5 becomes 128.
            result[i] = (int) Math.round(value[i]);
        }
        return result;
    }

}
