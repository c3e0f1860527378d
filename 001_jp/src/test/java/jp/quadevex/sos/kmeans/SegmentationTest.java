package jp.quadevex.sos.kmeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.process.ColorProcessor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SegmentationTest {

	/**
	 * Bands of 20, 10 and 10 rows in the initial colors C1, C2, C3 (with noise): START writes the
	 * initial colors into slice 2 and shows an index near 100*20/30.
	 */
	@Test
	public void startSegmentsTheCurrentImage() throws Exception {
		Pref pref = new Pref();
		ColorProcessor cp = new ColorProcessor(20, 40);
		int[] tops = {0, 20, 30, 40};
		for(int band=0; band<3; band++) {
			cp.setColor(pref.getColor(band));
			cp.fillRect(0, tops[band], 20, tops[band + 1] - tops[band]);
		}
		ColorProcessor.setRandomSeed(1);
		cp.noise(4);
		ImagePlus imp = new ImagePlus("bands", cp);
		imp.show();

		IJ.runPlugIn("Segmentation_", "");
		Frame frame = null;
		for(Frame f : Frame.getFrames()) {
			if("Segmentation_".equals(f.getTitle())) frame = f;
		}
		List<Component> all = new ArrayList<Component>();
		collect(frame, all);
		for(Component c : all) {
			if(c instanceof AbstractButton && "START".equals(((AbstractButton) c).getText())) {
				SwingUtilities.invokeAndWait(((AbstractButton) c)::doClick);
			}
		}
		String text = "";
		for(int i=0; i<300 && !text.endsWith("%"); i++) {
			Thread.sleep(100);
			for(Component c : all) {
				if(c instanceof JTextField && ((JTextField) c).getText().endsWith("%")) text = ((JTextField) c).getText();
			}
		}
		assertEquals(2, imp.getStackSize());
		int[] slice2 = (int[]) imp.getStack().getPixels(2);
		assertEquals(pref.getColor(0) & 0xffffff, slice2[10 + 5 * 20] & 0xffffff);
		assertEquals(pref.getColor(1) & 0xffffff, slice2[10 + 25 * 20] & 0xffffff);
		assertEquals(pref.getColor(2) & 0xffffff, slice2[10 + 35 * 20] & 0xffffff);
		double index = Double.parseDouble(text.replace("%", "").trim());
		assertEquals(100.0 * 20 / 30, index, 1);
	}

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

	/** One arrow step moves the white teacher up in L, out of the RGB gamut: it stays white. */
	@Test
	public void teacherMovedOutOfGamutKeepsAClippedColor() {
		ColorDistribution distribution = new ColorDistribution();
		distribution.setTeachers(new int[]{0x8b5a2b, 0x3c50a0, 0xffffff});
		distribution.setOperatingMean(2);
		distribution.increaseX();
		assertEquals(0xffffff, distribution.getTeachers()[2].getColor());
	}

	private static void collect(Component c, List<Component> all) {
		all.add(c);
		if(c instanceof Container) {
			for(Component child : ((Container) c).getComponents()) collect(child, all);
		}
	}
}
