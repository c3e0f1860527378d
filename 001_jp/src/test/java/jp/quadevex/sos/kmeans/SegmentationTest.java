package jp.quadevex.sos.kmeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ij.ImagePlus;
import ij.ImageStack;
import ij.process.ColorProcessor;

import java.util.Random;

import org.junit.Test;

public class SegmentationTest {

	/**
	 * Two parallel streaks along r=g, 30 apart in red, and a blue blob: only a full covariance
	 * tells the streaks apart, so each gets its 200 pixels.
	 */
	@Test
	public void emSeparatesSlantedClusters() {
		ColorProcessor cp = new ColorProcessor(200, 3);
		Random r = new Random(1);
		for(int x=0; x<200; x++) {
			int t = r.nextInt(101) - 50;
			cp.putPixel(x, 0, new int[]{100 + t + r.nextInt(5) - 2, 100 + t + r.nextInt(5) - 2, 100 + r.nextInt(5) - 2});
			t = r.nextInt(101) - 50;
			cp.putPixel(x, 1, new int[]{130 + t + r.nextInt(5) - 2, 100 + t + r.nextInt(5) - 2, 100 + r.nextInt(5) - 2});
			cp.putPixel(x, 2, new int[]{40 + r.nextInt(11), 40 + r.nextInt(11), 220 + r.nextInt(11)});
		}
		new ImagePlus("streaks", cp).show();
		SegmentationModel model = new SegmentationModel();
		model.setNext("");
		model.setSmooth(false);
		model.setLimited(false);
		model.setTeachers(new ColoredVector[]{new ColoredVector(0x646464), new ColoredVector(0x826464), new ColoredVector(0x2d2de1)});
		model.setWeights(new double[]{1, 1, 1});
		model.run();
		assertEquals(200, model.getSums()[0]);
		assertEquals(200, model.getSums()[1]);
	}

	/**
	 * Weighted C1 takes both greys, so its mean lands nearer C2 and is pulled back: its color
	 * must follow the new location.
	 */
	@Test
	public void limitedMeanTakesItsNewColor() {
		ColorProcessor cp = new ColorProcessor(2, 1);
		cp.putPixel(0, 0, new int[]{100, 100, 100});
		cp.putPixel(1, 0, new int[]{150, 150, 150});
		new ImagePlus("greys", cp).show();
		SegmentationModel model = new SegmentationModel();
		model.setNext("");
		model.setSmooth(false);
		model.setKMeans(true);
		model.setTeachers(new ColoredVector[]{new ColoredVector(0x646464), new ColoredVector(0x8c8c8c), new ColoredVector(0x2d2de1)});
		model.setWeights(new double[]{100, 1, 1});
		model.run();
		ColoredVector mean = model.getMeans()[0];
		assertTrue(mean.isLimited());
		assertEquals(new ColoredVector(mean.getLocation()).getColor(), mean.getColor());
	}

	/**
	 * After a run on a larger image, a run on an image that already has slice 2 draws into that
	 * slice: the white pixel takes C3.
	 */
	@Test
	public void runDrawsIntoSlice2OfTheCurrentImage() {
		SegmentationModel model = new SegmentationModel();
		model.setNext("");
		model.setKMeans(true);
		model.setTeachers(new ColoredVector[]{new ColoredVector(0x8b5a2b), new ColoredVector(0x3c50a0), new ColoredVector(0xffffff)});
		model.setWeights(new double[]{1, 1, 1});
		new ImagePlus("larger", new ColorProcessor(4, 4)).show();
		model.run();
		ImageStack stack = new ImageStack(1, 1);
		stack.addSlice(new ColorProcessor(1, 1, new int[]{0xffffff}));
		stack.addSlice(new ColorProcessor(1, 1));
		new ImagePlus("two slices", stack).show();
		model.run();
		assertEquals(0xffffff, stack.getProcessor(2).get(0) & 0xffffff);
	}
}
