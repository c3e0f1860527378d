import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import jp.quadevex.sos.lib.math.MathVector;

import org.junit.Test;

/** 002's Threshold (Otsu), Sorting, Morphology (Sobel, watershed), Nuclei textures and CanvasSpace. */
public class PartHelpersTest {

    @Test
    public void otsu() {
        // Between-class variance is largest for any cut from 3 to 6; the first, 3, is kept.
        Threshold th = new Threshold();
        th.setData(new int[] {1, 2, 3, 7, 8, 9});
        th.methodOtsu(false);
        assertEquals(3, th.thres[0]);
        assertArrayEquals(new double[] {2, 8}, th.classMu[0], 1e-12);
        // Three groups {1,1} {5,5,5} {9}: cuts after 1 and after 5.
        th.setData(new int[] {1, 1, 5, 5, 5, 9});
        th.methodOtsu(true);
        assertArrayEquals(new int[] {1, 1, 5}, th.thres);
        assertArrayEquals(new double[] {1, 5, 9}, th.classMu[1], 1e-12);
    }

    @Test
    public void otsuLargeImage() {
        // 10 million pixels, 9 million of them at 250: the value sum is past the int range.
        byte[] pixels = new byte[10000000];
        Arrays.fill(pixels, 0, 1000000, (byte) 10);
        Arrays.fill(pixels, 1000000, pixels.length, (byte) 250);
        Threshold th = new Threshold();
        th.setData(pixels);
        th.methodOtsu(false);
        assertEquals(10, th.thres[0]);
        assertArrayEquals(new double[] {10, 250}, th.classMu[0], 1e-9);
    }

    @Test
    public void otsuLogFromZero() {
        // The 0s have no log and are left out: 1s and 100s split after 1, log means 0 and ln 100.
        Threshold th = new Threshold();
        th.setData(new byte[] {0, 0, 1, 1, 1, 100, 100, 100});
        th.methodOtsuLog(0, 255, false);
        assertEquals(1, th.thres[0]);
        assertArrayEquals(new double[] {0, Math.log(100)}, th.classMu[0], 1e-12);
    }

    @Test
    public void emRepeated() {
        // A second EM run, or one after a limited Otsu run, takes the same range as the first.
        int[] data = {1, 1, 2, 2, 2, 3, 6, 7, 7, 8, 8, 8, 9};
        Threshold th = new Threshold();
        th.setData(data);
        assertEquals(3, th.methodEM(2));
        assertEquals(3, th.methodEM(2));
        th.methodOtsu(1, 6, false);
        assertEquals(3, th.methodEM(2));
    }

    @Test
    public void sorting() {
        Sorting so = new Sorting();
        so.heap(new int[] {3, 1, 3, 2});
        assertArrayEquals(new int[] {1, 2, 3, 3}, so.result);
        assertArrayEquals(new int[] {1, 3, 0, 2}, so.index);
        so.heap(new double[] {2.5, -1, 0});
        assertArrayEquals(new int[] {1, 2, 0}, so.index);
        assertArrayEquals(new int[] {1, 1, 3}, so.distributive(new int[] {3, 1, 3}));
        assertArrayEquals(new int[] {1, 0, 2}, so.index);
    }

    @Test
    public void morphologySobel() {
        // 3x3, channel 0 is 10 on the bottom row. The centre's 10+20+10 = 40 is the largest, so
        // 255; the left edge repeats itself outside: (0+20+10, 10+0-0) gives sqrt(1000) = 32 -> 204.
        int[][] rgb = new int[9][3];
        for (int pn = 6; pn < 9; pn++) rgb[pn][0] = 10;
        Morphology mo = new Morphology(3, 3);
        mo.calcSobelRGB(rgb);
        assertArrayEquals(new int[] {0, 0, 0, 204, 255}, Arrays.copyOf(mo.gradient, 5));
    }

    @Test
    public void morphologyWatershed() {
        // 5x3, gradient rising to a ridge at column 2, markers 1 and 2 at the ends of row 1.
        Morphology mo = new Morphology(5, 3, 1);
        mo.initCluster();
        mo.cluster[5] = 1;
        mo.cluster[9] = 2;
        mo.gradient = new int[15];
        for (int pn = 0; pn < 15; pn++) mo.gradient[pn] = new int[] {0, 1, 5, 1, 0}[pn % 5];
        Sorting so = new Sorting();
        int[] levels = mo.sortGradient(so);
        for (int v = 1; v < levels.length; v++) mo.watershed4(so.index, levels[v - 1], levels[v]);
        mo.undeterminedToWatershed();
        int[] expected = new int[15];
        for (int pn = 0; pn < 15; pn++) expected[pn] = new int[] {1, 1, -1, 2, 2}[pn % 5];
        assertArrayEquals(expected, mo.cluster);
        int[] ridge = mo.fifoWshed.toArray();
        Arrays.sort(ridge);
        assertArrayEquals(new int[] {2, 7, 12}, ridge);
    }

    @Test
    public void nucleiTextures() {
        // A diagonal nucleus in a 3x3 image: its box is 3x3, and the rotation onto its main axis
        // (1,1)/sqrt2 lays it along row 2 of a 4x5 box (x' = (x+y)/sqrt2 = 0, 1.41, 2.83).
        int[] cluster = {0, -1, -1, -1, 0, -1, -1, -1, 0};
        int[][] color = new int[9][3];
        color[0][0] = 1;
        color[4][1] = 2;
        color[8][2] = 3;
        Nuclei nuclei = new Nuclei(1, 3);
        nuclei.adjustBound(cluster, -1);
        nuclei.setTexture(color, cluster, -1);
        assertArrayEquals(new int[] {0x10000, -1, -1, -1, 0x200, -1, -1, -1, 3}, nuclei.texture[0]);
        assertEquals(3, nuclei.size[0]);
        nuclei.rotate();
        int[] rotated = new int[20];
        Arrays.fill(rotated, -1);
        System.arraycopy(new int[] {0x10000, 0x200, 0x200, 3}, 0, rotated, 8, 4);
        assertEquals(4, nuclei.getRotateWidth(0));
        assertArrayEquals(rotated, nuclei.rotateTexture[0]);
    }

    @Test
    public void canvasSpace() {
        // Four colours on a 100 x 50 rectangle of the red-green plane, on a 201 x 201 canvas.
        double[][] colors = {{0, 0, 0}, {100, 0, 0}, {0, 50, 0}, {100, 50, 0}};
        Frame frame = new Frame();
        CanvasSpace cs = new CanvasSpace();
        frame.add(cs);
        frame.addNotify();
        try {
            cs.setSize(201, 201);
            cs.setParameters(colors);
            assertEquals(4, cs.getNumber());
            // With a marker margin, each sample lies where its colour projects through weight.
            cs.setScale(false, 10);
            cs.setPixels();
            for (int i = 0; i < colors.length; i++) {
                int x = (int) Math.round(MathVector.dot(CanvasSpace.weight[0], colors[i]));
                assertTrue(Math.abs(x - CanvasSpace.offsetX - CanvasSpace.tx[i]) <= 1);
            }
            // Without a margin the scales are 2 and 4. A plane unit with variance 25 on each
            // axis draws an ellipse of 2 sd: half-widths 2 * 5 * 2 = 20 and 2 * 5 * 4 = 40.
            cs.setScale(false);
            cs.makeOffImage();
            cs.fillOffImage(Color.black);
            double[][] ev = cs.getEigenVector();
            double[] mean = {50, 25, 0};
            double[][] unit = {{MathVector.dot(ev[0], mean), MathVector.dot(ev[1], mean)}};
            cs.update(unit, new int[][] {{255, 0, 0}}, new double[][][] {{{25, 0}, {0, 25}}});
            BufferedImage image = (BufferedImage) cs.getOffImage();
            int minX = 201, maxX = -1, minY = 201, maxY = -1;
            for (int y = 0; y < 201; y++) {
                for (int x = 0; x < 201; x++) {
                    if (image.getRGB(x, y) == Color.red.getRGB()) {
                        minX = Math.min(minX, x);
                        maxX = Math.max(maxX, x);
                        minY = Math.min(minY, y);
                        maxY = Math.max(maxY, y);
                    }
                }
            }
            assertEquals(40, maxX - minX, 1);
            assertEquals(80, maxY - minY, 1);
        } finally {
            frame.dispose();
        }
    }
}
