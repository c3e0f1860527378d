/*
 * Tests the contour layers end to end. It sets the nuclei colour before analysing two discs, then
 * checks the stored preference and the colours the canvas shows on a nucleus contour and a skiz
 * contour. It hides and shows the skiz layer with its button, and checks that a new image resets
 * the layers to its size.
 */
package jp.quadevex.sos.gunmetry.graphics;

import static jp.quadevex.sos.gunmetry.App.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.prefs.Preferences;

import jp.quadevex.sos.gunmetry.App;
import jp.quadevex.sos.gunmetry.common.AbstractPref;
import jp.quadevex.sos.gunmetry.main.AnalysisTest;
import jp.quadevex.sos.gunmetry.main.ModelMain;
import jp.quadevex.sos.lib.color.JCanvasColor;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The nuclei and skiz contour layers, shown, hidden and coloured through the Contour panel.
 */
public class ContourTest {

	@BeforeClass
	public static void setUp() throws Exception {
		App.start();
	}

	@Test
	public void layersDrawTheContoursInTheirColoursAfterAnAnalysis() throws Exception {
		// The first JCanvasColor inside the graphics ViewPanel is treated as the nuclei colour.
		final JCanvasColor nucleiColor = find(find(frame(), ViewPanel.class, null), JCanvasColor.class, null);
		onEdt(new Runnable() {
			public void run() {
				nucleiColor.getModel().setColor(Color.orange);
			}
		});
		ModelMain model = AnalysisTest.analyseTwoDiscs();
		assertEquals(Color.orange.getRGB(), Preferences.userNodeForPackage(AbstractPref.class).getInt("nuclei", 0));

		Point skiz = model.getSkiz().getContourPoints()[0];
		Point nucleus = null;
		for (Point p : model.getNuclei().getContourPoints()) {
			// This keeps the last contour point with x below 15. That point belongs to the left
			// disc, whose centre is at x=20 and radius is 10.
			if (p.x < 15) nucleus = p;
		}
		// Region 1's colour is the colour the skiz contour is expected to show.
		int skizColor = App.model(ModelGraphics.class).getRegion(1).getColor().getRGB();
		assertEquals(Color.orange.getRGB(), shown(nucleus));
		assertEquals(skizColor, shown(skiz));
		// Inside a nucleus no contour is drawn.
		assertFalse(Arrays.asList(Color.orange.getRGB(), skizColor).contains(shown(new Point(14, 20))));

		click(button("skiz"));
		// After the first click the skiz layer is hidden. The second click shows it again.
		assertTrue(shown(skiz) != skizColor);
		click(button("skiz"));
		assertEquals(skizColor, shown(skiz));

		// A new image gives layers of its size, empty.
		openOriginal(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB));
		BufferedImage layer = App.model(ModelGraphics.class).getRegion(0).image;
		assertEquals(30, layer.getWidth());
		assertEquals(20, layer.getHeight());
		// Every pixel is 0, fully transparent, so nothing drawn by the earlier analysis survives
		// the reload.
		for (int rgb : layer.getRGB(0, 0, 30, 20, null, 0, 30)) assertEquals(0, rgb);
	}
}
