package jp.quadevex.sos.lib.morphology;

import static org.junit.Assert.assertArrayEquals;

import jp.quadevex.sos.lib.morphology.connection.NeighborSimple;
import jp.quadevex.sos.lib.morphology.data.DataDouble;
import jp.quadevex.sos.lib.morphology.data.DataInt;
import jp.quadevex.sos.lib.morphology.data.Elements;
import org.junit.Test;

/** Dilation, erosion, open and close on 5x5 images. */
public class MorphologyTest {

    private static Object run(IOperation op, Elements e, boolean four) {
        if (four) e.set4(); else e.set8();
        op.operate(e);
        return e.getResult().get();
    }

    @Test
    public void dilationAndErosion() {
        // A 3x3 dilation of one bright pixel is a 3x3 block; eroding that block leaves its centre.
        double[] dot = new double[25];
        dot[12] = 9;
        double[] block = new double[25];
        for (int y = 1; y <= 3; y++) for (int x = 1; x <= 3; x++) block[x + y * 5] = 9;
        Elements e = new Elements(new NeighborSimple(5, 5), new DataDouble());
        new NeighborSimple(7, 7); // another image's neighbours leave the offsets of e alone
        e.getInput().set(dot);
        assertArrayEquals(block, (double[]) run(new Dilation(), e, false), 0);
        e.getInput().set(block);
        assertArrayEquals(dot, (double[]) run(new Erosion(), e, false), 0);
        // With 4-connectivity the dilation is a plus.
        int[] plus = new int[25];
        plus[7] = plus[11] = plus[12] = plus[13] = plus[17] = 9;
        e.setInput(new DataInt(new int[25]));
        ((int[]) e.getInputData())[12] = 9;
        assertArrayEquals(plus, (int[]) run(new Dilation(), e, true));
    }

    @Test
    public void openAndClose() {
        // Open runs erosion then dilation, Close dilation then erosion.
        // A dark pixel in a bright field: Close fills it, Open keeps it; the caller's array stays.
        int[] hole = new int[25];
        java.util.Arrays.fill(hole, 9);
        hole[12] = 0;
        int[] full = new int[25];
        java.util.Arrays.fill(full, 9);
        Elements e = new Elements(new NeighborSimple(5, 5), new DataInt(hole));
        assertArrayEquals(full, (int[]) run(new Close(), e, false));
        e.setInput(new DataInt(hole));
        assertArrayEquals(hole, (int[]) run(new Open(), e, false));
        assertArrayEquals(new int[] {9, 0}, new int[] {hole[0], hole[12]});
    }
}
