package jp.quadevex.sos.gunmetry.main;

import static jp.quadevex.sos.gunmetry.App.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JMenu;
import javax.swing.JSlider;

import jp.quadevex.sos.gunmetry.App;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ANALYSIS on two touching discs, the nuclei and skiz it finds, and the result overlay.
 */
public class AnalysisTest {

	public static final Color DISC = new Color(120, 140, 230);

	@BeforeClass
	public static void setUp() throws Exception {
		App.start();
	}

	/** A black 60x40 image with two discs of radius 10 at (20,20) and (39,20) that touch at x=29. */
	public static BufferedImage twoDiscs() {
		BufferedImage img = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(DISC);
		g.fillOval(10, 10, 20, 20);
		g.fillOval(29, 10, 20, 20);
		return img;
	}

	/** Two discs analysed from markers at their centres and background markers in the corners. */
	public static ModelMain analyseTwoDiscs() throws Exception {
		return analyse(twoDiscs());
	}

	public static ModelMain analyse(BufferedImage twoDiscs) throws Exception {
		openOriginal(twoDiscs);
		mark("OBJECT", new Point(20, 20), new Point(39, 20));
		mark("BACKGROUND", new Point(2, 2), new Point(57, 2), new Point(2, 37), new Point(57, 37));
		click(button("ANALYSIS"));
		return App.model(ModelMain.class);
	}

	@Test
	public void analysisFindsOneNucleusPerObjectMarkerAndDrawsTheResult() throws Exception {
		JMenu result = find(frame().getJMenuBar(), JMenu.class, "Result");
		openOriginal(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB));
		assertFalse(result.isEnabled());
		ModelMain model = analyseTwoDiscs();
		assertTrue(result.isEnabled());
		assertTrue(button("Save markers...").isEnabled());

		assertEquals(2, model.getNuclei().size());
		assertEquals(2, model.getSkiz().size());
		for (Region nucleus : model.getNuclei().getRegion()) {
			// A disc of radius 10 holds about 314 pixels; the dividing lines take a few.
			assertTrue(nucleus.getPoints().length > 250 && nucleus.getPoints().length < 340);
		}
		// The skiz regions share the image between them, but for their dividing line.
		int skizPixels = model.getSkiz().getRegion()[0].getPoints().length
				+ model.getSkiz().getRegion()[1].getPoints().length;
		assertEquals(60 * 40, skizPixels + model.getSkiz().getContour().length);

		// Red object colour over the disc, yellow background colour over the rest, each at half
		// alpha over the original.
		assertColor(mix(Color.red, DISC), shown(new Point(14, 20)));
		assertColor(mix(Color.yellow, Color.black), shown(new Point(5, 30)));
	}

	@Test
	public void touchingNucleiAreSplitByTheSkizAndNearestToEachOther() throws Exception {
		ModelMain model = analyseTwoDiscs();
		Region[] nuclei = model.getNuclei().getRegion();
		for (Point p : nuclei[0].getPoints()) assertTrue(p.x < 30);
		for (Point p : nuclei[1].getPoints()) assertTrue(p.x > 28);
		// The skiz runs down the whole image midway between the discs, at x = 29.5.
		boolean[] rows = new boolean[40];
		for (Point p : model.getSkiz().getContourPoints()) {
			assertTrue(p.toString(), 27 <= p.x && p.x <= 32);
			rows[p.y] = true;
		}
		for (boolean row : rows) assertTrue(row);
		assertEquals(1, nuclei[0].getNearestNeighbor());
		assertEquals(0, nuclei[1].getNearestNeighbor());
		assertEquals(1, model.getSkiz().getRegion()[0].getNearestNeighbor());
	}

	@Test
	public void alphaSliderSetsTheOverlayOpacity() throws Exception {
		analyseTwoDiscs();
		final JSlider slider = find(frame(), JSlider.class, null);
		setSlider(slider, 100);
		assertColor(Color.red, shown(new Point(14, 20)));
		setSlider(slider, 0);
		assertColor(DISC, shown(new Point(14, 20)));
		setSlider(slider, 50);
		assertColor(mix(Color.red, DISC), shown(new Point(14, 20)));
	}

	private static void setSlider(final JSlider slider, final int value) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				slider.setValue(value);
			}
		});
	}

	public static Color mix(Color over, Color under) {
		return new Color((over.getRed() + under.getRed()) / 2, (over.getGreen() + under.getGreen()) / 2,
				(over.getBlue() + under.getBlue()) / 2);
	}

	public static void assertColor(Color expected, int rgb) {
		Color actual = new Color(rgb);
		String message = expected + " but " + actual;
		assertEquals(message, expected.getRed(), actual.getRed(), 2);
		assertEquals(message, expected.getGreen(), actual.getGreen(), 2);
		assertEquals(message, expected.getBlue(), actual.getBlue(), 2);
	}
}
