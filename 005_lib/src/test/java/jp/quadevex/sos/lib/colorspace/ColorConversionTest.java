package jp.quadevex.sos.lib.colorspace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;

import jp.quadevex.sos.graphics.colorspace.IntRGB;
import jp.quadevex.sos.lib.image.ImagePixelMediator;
import org.junit.Test;

/** ColorVector RGB/L*a*b* and projection, IntRGB, ImagePixelMediator. */
public class ColorConversionTest {

    @Test
    public void rgbAndLab() {
        double[] lab = new double[3];
        ColorVector.RGBtoLAB(new int[] {255, 255, 255}, lab);
        assertEquals(100, lab[0], 0.01);
        ColorVector.RGBtoLAB(new int[] {0, 0, 0}, lab);
        assertArrayEquals(new double[] {0, 0, 0}, lab, 1e-9);
        // sRGB 128 is linear ((128/255+0.055)/1.055)^2.4 = 0.21586, whose L* is 116*0.59987-16 =
        // 53.585 (the cube-root table truncates to 1e-4).
        assertEquals(53.585, ColorVector.RGBtoLAB(new double[] {128, 128, 128})[0], 0.01);
        int[] rgb = new int[3];
        ColorVector.RGBtoLAB(new int[] {200, 100, 50}, lab);
        ColorVector.LABtoRGB(lab, rgb);
        assertArrayEquals(new int[] {200, 100, 50}, rgb);
        assertEquals(0xff8000, new IntRGB().fromRGB(new int[] {255, 128, 0}));
        assertArrayEquals(new int[] {0x12, 0x34, 0x56}, new IntRGB().toRGB(0xff123456));
    }

    @Test
    public void colorToLoc() {
        // Colours on the line t*(1,1,0): the main axis is (1,1,0)/sqrt2, so the first coordinate
        // is +-t*sqrt2 and the second, on an axis across the line, is 0.
        double[][] input = new double[4][];
        for (int t = 0; t < 4; t++) input[t] = new double[] {t, t, 0};
        double[][] loc = ColorVector.colorToLoc(input, new double[3][3]);
        for (int t = 0; t < 4; t++) {
            assertEquals(t * Math.sqrt(2), Math.abs(loc[0][t]), 1e-9);
            assertEquals(0, loc[1][t], 1e-9);
        }
    }

    @Test
    public void pixelMediator() {
        BufferedImage img = ImagePixelMediator.toImage(new int[] {0x102030, 0xff0000}, 2, 1);
        assertArrayEquals(new int[] {0xff102030, 0xffff0000}, ImagePixelMediator.toPixels(img));
        int[][] gray = ImagePixelMediator.toPixelArray(
                ImagePixelMediator.toImageGray(new int[] {0, 128, 255}, 3, 1));
        assertArrayEquals(new int[][] {{0}, {128}, {255}}, gray);
    }
}
