/*
 * Checks the two Result actions after an analysis of the two touching discs from AnalysisTest: the
 * comma-separated text that Save result writes, and the picture that Save image writes. All tests
 * share one application window, which is started once. Each test first runs a new analysis and
 * then sets the plug-in table, so its outcome does not depend on which test ran before it. tick
 * sets which plug-ins are ticked for output; saveResult sets the file answer, saves, and reads the
 * file back.
 */
package jp.quadevex.sos.gunmetry.main;

import static jp.quadevex.sos.gunmetry.App.*;
import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;

import jp.quadevex.sos.gunmetry.App;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Result > Save result and Save image after an analysis of two touching discs.
 */
public class ResultTest {

	@BeforeClass
	public static void setUp() throws Exception {
		App.start();
	}

	/** Ticks the Output of the named plug-ins in the window's table and unticks the others. */
	private static void tick(final String... plugins) throws Exception {
		final JTable table = find(frame(), JTable.class, null);
		onEdt(new Runnable() {
			public void run() {
				for (int i = 0; i < table.getRowCount(); i++) {
					// Column 0 holds the plug-in name and column 1 the tick. Every row is written,
					// so ticks left by an earlier test are cleared.
					table.setValueAt(Arrays.asList(plugins).contains(table.getValueAt(i, 0)), i, 1);
				}
			}
		});
	}

	private static List<String> saveResult() throws Exception {
		// answerFile is set before the click, so the file dialog that Save result opens gets this
		// file.
		File file = File.createTempFile("result", ".txt");
		answerFile(file);
		click(button("Save result..."));
		return Files.readAllLines(file.toPath());
	}

	@Test
	public void saveResultWritesAColumnPerTickedPluginAndARowPerNucleus() throws Exception {
		ModelMain model = AnalysisTest.analyseTwoDiscs();
		tick("Area", "Nearest");
		List<String> lines = saveResult();
		// One header line plus one row per nucleus, so two discs give 3 lines.
		assertEquals(3, lines.size());
		// The test does not fix the column order, so it accepts either order. Every cell, the last
		// included, ends with a comma.
		boolean areaFirst = lines.get(0).equals("Area,Nearest,");
		assertTrue(lines.get(0), areaFirst || lines.get(0).equals("Nearest,Area,"));
		Region[] nuclei = model.getNuclei().getRegion();
		for (int i = 0; i < 2; i++) {
			// Area is the nucleus's pixel count written as a double, so a region of 300 points
			// gives "300.0,".
			String area = (double) nuclei[i].getPoints().length + ",";
			// For i=0 this gives "1.0," and for i=1 it gives "0.0,".
			String nearest = (double) (1 - i) + ",";
			assertEquals(areaFirst ? area + nearest : nearest + area, lines.get(i + 1));
		}
	}

	@Test
	public void anUntickedPluginIsLeftOutOfTheResult() throws Exception {
		AnalysisTest.analyseTwoDiscs();
		tick("Nearest");
		// With only Nearest ticked, the header and both rows each keep a single cell.
		assertEquals(Arrays.asList("Nearest,", "1.0,", "0.0,"), saveResult());
	}

	@Test
	public void saveImageWritesTheCanvasAsShownInTheChosenFormat() throws Exception {
		AnalysisTest.analyseTwoDiscs();
		File dir = Files.createTempDirectory("image").toFile();
		final File file = new File(dir, "shot");
		answer(JFileChooser.class, new Answer<JFileChooser>() {
			public void answer(JFileChooser chooser) {
				// Choosing the "bmp file" filter picks the format. The file is given no extension,
				// and the written file is expected as shot.bmp.
				for (FileFilter filter : chooser.getChoosableFileFilters()) {
					if (filter.getDescription().equals("bmp file")) chooser.setFileFilter(filter);
				}
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
		click(button("Save image..."));
		File written = new File(dir, "shot.bmp");
		// The format is read from the file's bytes through ImageIO, so a correct extension alone
		// would not pass.
		assertEquals("bmp", ImageIO.getImageReaders(ImageIO.createImageInputStream(written)).next().getFormatName());
		BufferedImage img = ImageIO.read(written);
		// The saved width equals the canvas width, so the image is saved as it is shown, not at
		// the original size.
		assertEquals(canvas().getWidth(), img.getWidth());
		// (14,20) is an image point inside the first disc. It is turned into canvas coordinates so
		// the saved pixel can be compared with what is shown there.
		Point disc = onScreen(new Point(14, 20));
		assertEquals(shown(new Point(14, 20)), img.getRGB(disc.x, disc.y));
	}
}
