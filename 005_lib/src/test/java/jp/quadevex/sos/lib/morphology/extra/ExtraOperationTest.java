package jp.quadevex.sos.lib.morphology.extra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.util.Arrays;

import jp.quadevex.sos.lib.image.LabeledImage;
import jp.quadevex.sos.lib.morphology.connection.NeighborSimple;
import jp.quadevex.sos.lib.morphology.data.DataBinary;
import jp.quadevex.sos.lib.morphology.data.DataBoolean;
import jp.quadevex.sos.lib.morphology.data.DataDoubleArray;
import jp.quadevex.sos.lib.morphology.data.DataInt;
import jp.quadevex.sos.lib.morphology.data.Elements;
import org.junit.Test;

/** Sobel, geodesic distance, reconstruction, region extraction and watershed flooding. */
public class ExtraOperationTest {

    @Test
    public void sobel() {
        // 3x3, channel 0 is 10 on the bottom row: the centre sees 10+2*10+10 below and 0 above.
        double[][] color = new double[9][3];
        for (int pn = 6; pn < 9; pn++) color[pn][0] = 10;
        Elements e = new Elements(new NeighborSimple(3, 3), new DataDoubleArray(color));
        new Sobel().operate(e);
        double[] g = (double[]) e.getResultData();
        assertArrayEquals(new double[] {0, 0, 0, 40}, new double[] {g[0], g[1], g[2], g[4]}, 1e-9);
    }

    @Test
    public void geodesicDistance() {
        // 7x5 with a 5x3 block inside: the block's rim is 1 step from the background, its core 2.
        boolean[] map = new boolean[35];
        for (int y = 1; y <= 3; y++) for (int x = 1; x <= 5; x++) map[x + y * 7] = true;
        NeighborSimple n = new NeighborSimple(7, 5);
        n.set4();
        Elements e = new Elements(n, new DataBinary(map));
        e.setResult(new DataInt(35));
        new GeodesicDistance().operate(e);
        int[] rim = {0, 1, 1, 1, 1, 1, 0};
        int[] expected = new int[35];
        System.arraycopy(rim, 0, expected, 7, 7);
        System.arraycopy(new int[] {0, 1, 2, 2, 2, 1, 0}, 0, expected, 14, 7);
        System.arraycopy(rim, 0, expected, 21, 7);
        assertArrayEquals(expected, (int[]) e.getResultData());
    }

    private static int[] reconstruct(int w, int[] mask, int[] marker, boolean four) {
        NeighborSimple n = new NeighborSimple(w, mask.length / w);
        if (four) n.set4();
        Elements e = new Elements(n, new DataInt(mask));
        e.setResult(new DataInt(marker));
        new Reconstruction().operate(e);
        return marker;
    }

    @Test
    public void reconstruction() {
        // A wall (0) splits the top two rows; the marker at the top right must reach the top left
        // by going round under the wall, which takes leftward steps.
        int[] mask = {5, 5, 0, 5, 5, 5, 5, 0, 5, 5, 5, 5, 5, 5, 5};
        int[] marker = new int[15];
        marker[4] = 5;
        assertArrayEquals(mask, reconstruct(5, mask, marker, true));
        // A diagonal is one region in 8-connectivity and three in 4-connectivity.
        int[] diagonal = {5, 0, 0, 0, 5, 0, 0, 0, 5};
        assertArrayEquals(diagonal, reconstruct(3, diagonal, new int[] {5, 0, 0, 0, 0, 0, 0, 0, 0}, false));
        assertArrayEquals(new int[] {5, 0, 0, 0, 0, 0, 0, 0, 0},
                reconstruct(3, diagonal, new int[] {5, 0, 0, 0, 0, 0, 0, 0, 0}, true));
    }

    @Test
    public void extractRegion() {
        boolean[] in = {true, false, true, false, true, false, false, false, false};
        NeighborSimple n = new NeighborSimple(3, 3);
        Elements e = new Elements(n, new DataBoolean(in));
        ExtractRegion er = new ExtractRegion();
        er.operate(e);
        assertArrayEquals(new int[] {0, -1, 0, -1, 0, -1, -1, -1, -1}, (int[]) e.getResultData());
        assertEquals(1, er.getRegionNumber());
        n.set4();
        er.operate(e);
        assertArrayEquals(new int[] {0, -1, 1, -1, 2, -1, -1, -1, -1}, (int[]) e.getResultData());
        assertEquals(3, er.getRegionNumber());
    }

    @Test
    public void watershed() {
        // 5x3 whose gradient rises to a ridge at column 2; markers 1 and 2 at the two ends of the
        // middle row, flooded as ModelMarker.doWatershed does.
        LabeledImage image = new LabeledImage();
        image.setSize(5, 3);
        image.fillLabel(-4);
        image.setPixelsLabel(new Point(0, 1), 1);
        image.setPixelsLabel(new Point(4, 1), 2);
        double[] gradient = new double[15];
        for (int pn = 0; pn < 15; pn++) gradient[pn] = new double[] {0, 1, 5, 1, 0}[pn % 5];
        Watershed watershed = new Watershed(image, 0);
        watershed.setOrder(gradient);
        do {
            watershed.flood4();
        } while (!watershed.isConvergence());
        int[] ridge = watershed.getWatershed();
        Arrays.sort(ridge);
        assertArrayEquals(new int[] {2, 7, 12}, ridge);
        int[] row = {1, 1, watershed.getWATERSHED(), 2, 2};
        int[] expected = new int[15];
        for (int pn = 0; pn < 15; pn++) expected[pn] = row[pn % 5];
        assertArrayEquals(expected, image.getLabels());
        // One marker floods all without a watershed pixel, so assigning the closest labels finds
        // nothing to do.
        image.fillLabel(-4);
        image.setPixelsLabel(new Point(0, 1), 1);
        watershed = new Watershed(image, 0);
        watershed.setOrder(gradient);
        do {
            watershed.flood4();
        } while (!watershed.isConvergence());
        watershed.assignLabelOfClosest(new int[15][1]);
        Arrays.fill(expected, 1);
        assertArrayEquals(expected, image.getLabels());
    }
}
