package jp.quadevex.sos.morphology;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import jp.quadevex.sos.morphology.connection.NeighborSimple;
import jp.quadevex.sos.morphology.data.DataBoolean;
import jp.quadevex.sos.morphology.data.DataInt;
import jp.quadevex.sos.morphology.data.Elements;
import jp.quadevex.sos.morphology.extra.Watershed;

import org.junit.Test;

public class MorphologyTest {

	/**
	 * On a 5x5 image, with a 3x3 neighbour made after it: dilation spreads the single 7 over its
	 * 3x3 block, and erosion shrinks the block back to the single 7.
	 */
	@Test
	public void dilationAndErosionOnInts() {
		NeighborSimple neighbor = new NeighborSimple(5, 5);
		new NeighborSimple(3, 3);
		int[] dot = new int[25];
		dot[12] = 7;
		int[] block = new int[25];
		for (int i : new int[]{6, 7, 8, 11, 12, 13, 16, 17, 18}) {
			block[i] = 7;
		}
		Elements e = new Elements(neighbor, new DataInt(dot.clone()));
		new Dilation().operate(e);
		assertArrayEquals(block, (int[]) e.getResultData());
		e.setInput(new DataInt(block.clone()));
		new Erosion().operate(e);
		assertArrayEquals(dot, (int[]) e.getResultData());
	}

	/**
	 * A dark pixel in a bright field: Close fills it, Open keeps it.
	 */
	@Test
	public void closeFillsAHoleOpenKeepsIt() {
		boolean[] hole = new boolean[25];
		Arrays.fill(hole, true);
		hole[12] = false;
		boolean[] field = new boolean[25];
		Arrays.fill(field, true);
		Elements e = new Elements(new NeighborSimple(5, 5), new DataBoolean(hole.clone()));
		new Close().operate(e);
		assertArrayEquals(field, (boolean[]) e.getResultData());
		e.setInput(new DataBoolean(hole.clone()));
		new Open().operate(e);
		assertArrayEquals(hole, (boolean[]) e.getResultData());
	}

	/**
	 * One region and no watershed pixel: relabelling leaves the labels as they are.
	 */
	@Test
	public void assignLabelOfClosestWithNoWatershed() {
		int[] labels = new int[49];
		Arrays.fill(labels, 2);
		Watershed watershed = new Watershed(new NeighborSimple(7, 7), labels, 2);
		watershed.assignLabelOfClosest(new int[0][]);
		watershed.assignLabelOfClosest(new double[0][]);
		int[] expected = new int[49];
		Arrays.fill(expected, 2);
		assertArrayEquals(expected, labels);
	}
}
