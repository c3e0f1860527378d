package jp.quadevex.sos.gunmetry.mask;

import static jp.quadevex.sos.gunmetry.App.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.prefs.Preferences;

import jp.quadevex.sos.gunmetry.App;
import jp.quadevex.sos.gunmetry.common.AbstractPref;
import jp.quadevex.sos.gunmetry.main.AnalysisTest;
import jp.quadevex.sos.gunmetry.main.ModelMain;
import jp.quadevex.sos.gunmetry.main.Region;
import jp.quadevex.sos.lib.color.JCanvasColor;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The mask colour set on the Mask panel, and the pixels of that colour left out of the analysis.
 */
public class MaskTest {

	@BeforeClass
	public static void setUp() throws Exception {
		App.start();
	}

	@Test
	public void pixelsInTheMaskColourAreLeftOutOfTheNuclei() throws Exception {
		final JCanvasColor maskColor = find(find(frame(), ViewPanel.class, null), JCanvasColor.class, null);
		onEdt(new Runnable() {
			public void run() {
				maskColor.getModel().setColor(Color.magenta);
			}
		});
		BufferedImage img = AnalysisTest.twoDiscs();
		// A masked 3x3 block inside the first disc.
		for (int x = 14; x <= 16; x++) {
			for (int y = 19; y <= 21; y++) img.setRGB(x, y, Color.magenta.getRGB());
		}
		ModelMain model = AnalysisTest.analyse(img);
		assertEquals(Color.magenta.getRGB(), Preferences.userNodeForPackage(AbstractPref.class).getInt("mask", 0));

		assertEquals(2, model.getNuclei().size());
		for (Region nucleus : model.getNuclei().getRegion()) {
			for (Point p : nucleus.getPoints()) {
				assertFalse(p.toString(), 14 <= p.x && p.x <= 16 && 19 <= p.y && p.y <= 21);
			}
		}
		// The masked pixel is drawn in the background colour; its neighbour in the object colour.
		AnalysisTest.assertColor(AnalysisTest.mix(Color.yellow, Color.magenta), shown(new Point(15, 20)));
		AnalysisTest.assertColor(AnalysisTest.mix(Color.red, AnalysisTest.DISC), shown(new Point(13, 20)));
	}
}
