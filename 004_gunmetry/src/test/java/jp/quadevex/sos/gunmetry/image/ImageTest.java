/*
 * Tests the Image panel and canvas through the running App. It covers the start-up widgets and the
 * two compiled plug-ins, and opening an original and switching to its gradient and back. It also
 * checks repainting when a same-size original replaces another, accepting a cluster only at the
 * original's size, and zooming and panning with the zoom button. Each test opens its own image,
 * and helpers answer the file chooser and dialogs from a background thread that is started before
 * the click.
 */
package jp.quadevex.sos.gunmetry.image;

import static jp.quadevex.sos.gunmetry.App.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.RepaintManager;

import jp.quadevex.sos.gunmetry.App;
import jp.quadevex.sos.lib.canvas.Transform;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Start, image loading, the image views and zoom, through the Image panel and the canvas.
 */
public class ImageTest {

	@BeforeClass
	public static void setUp() throws Exception {
		App.start();
	}

	/** A dark image with one bright disc. */
	static BufferedImage cells(int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		// This colour reads back as 0xff788ce6. For a 40x30 image the oval's box runs from (10,7)
		// to (30,22), so (20,15) lies inside the disc.
		g.setColor(new Color(120, 140, 230));
		g.fillOval(w / 4, h / 4, w / 2, h / 2);
		return img;
	}

	private ModelImage model() {
		return App.model(ModelImage.class);
	}

	@Test
	public void startShowsTheWindowAndListsPlugins() {
		assertTrue(frame().isShowing());
		assertNotNull(canvas());
		for (String text : new String[] { "OBJECT", "BACKGROUND", "ANALYSIS", "Open original...", "Save result..." }) {
			assertNotNull(text, button(text));
		}
		JTable table = find(frame(), JTable.class, null);
		// There is one row for each plug-in App.start compiled. Their order is not fixed, so row 0
		// is only checked to be one of the two names, and its column 1 starts unticked.
		assertEquals(2, table.getRowCount());
		assertTrue("Area Nearest".contains((String) table.getValueAt(0, 0)));
		assertEquals(Boolean.FALSE, table.getValueAt(0, 1));
	}

	@Test
	public void openOriginalShowsItAndItsGradient() throws Exception {
		openOriginal(cells(40, 30));
		assertEquals(40, canvas().getSourceWidth());
		assertEquals(40, canvas().getPreferredSize().width);
		// (20,15) is inside the disc, so it reads the disc colour rather than black.
		assertEquals(0xff788ce6, ((BufferedImage) model().getImage()).getRGB(20, 15));
		// LOAD reached the Marker menu.
		assertTrue(button("Open markers...").isEnabled());

		click(button("gradient"));
		BufferedImage gradient = (BufferedImage) model().getImage();
		assertEquals(BufferedImage.TYPE_BYTE_GRAY, gradient.getType());
		// At the disc centre the colour is flat, so the gradient is 0 there. At (10,15), on the
		// disc's left edge, the gradient is positive.
		assertEquals(0, gradient.getRaster().getSample(20, 15, 0));
		assertTrue(gradient.getRaster().getSample(10, 15, 0) > 0);

		click(button("original"));
		assertEquals(0xff788ce6, ((BufferedImage) model().getImage()).getRGB(20, 15));
	}

	/** A second original of the same size leaves the window's size alone, and is repainted all the same. */
	@Test
	public void openOriginalOfTheSameSizeRepaintsTheCanvas() throws Exception {
		openOriginal(cells(40, 30));
		final List<JComponent> repainted = new ArrayList<JComponent>();
		// Replaces the global RepaintManager so that every component marked dirty is recorded. The
		// finally block puts the default manager back so that later tests are unaffected.
		RepaintManager.setCurrentManager(new RepaintManager() {
			public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
				repainted.add(c);
				super.addDirtyRegion(c, x, y, w, h);
			}
		});
		try {
			final File file = File.createTempFile("original", ".png");
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
			// Counts only what is asked once the file is chosen.
			answer(JFileChooser.class, new Answer<JFileChooser>() {
				public void answer(JFileChooser chooser) {
					chooser.setSelectedFile(file);
					// The list is cleared just before approval, so only repaints caused by loading
					// the second file are counted.
					repainted.clear();
					chooser.approveSelection();
				}
			});
			click(button("Open original..."));
		} finally {
			RepaintManager.setCurrentManager(null);
		}
		assertTrue(repainted.contains(canvas()));
	}

	@Test
	public void openClusterOfTheOriginalSizeOnly() throws Exception {
		openOriginal(cells(40, 30));
		BufferedImage cluster = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		cluster.setRGB(0, 0, 0xffffff);
		File file = File.createTempFile("cluster", ".png");
		ImageIO.write(cluster, "png", file);
		answerFile(file);
		// Then the colour picker asks for the object colours.
		answer(JOptionPane.class, new Answer<JOptionPane>() {
			public void answer(JOptionPane pane) {
				pane.setValue(JOptionPane.OK_OPTION);
			}
		});
		click(button("Open cluster..."));
		assertEquals(0xffffffff, ((BufferedImage) model().getImage()).getRGB(0, 0));

		// A cluster of another size is refused, and the cluster view keeps the one taken before.
		File other = File.createTempFile("cluster", ".png");
		ImageIO.write(new BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB), "png", other);
		answerFile(other);
		// loadCluster, called directly, takes the queued file and returns false because that file
		// is 20 wide, not 40 like the original.
		assertFalse(model().loadCluster());
		click(button("original"));
		click(button("cluster"));
		// A width of 40 shows that the cluster accepted earlier is still the one shown.
		assertEquals(40, ((BufferedImage) model().getImage()).getWidth());
	}

	@Test
	public void zoomButtonZoomsAndPans() throws Exception {
		openOriginal(cells(40, 30));
		click(find(frame(), ViewButton.class, null));
		Transform transform = canvas().getTransform();
		double magnification = transform.getMagnification();
		mouse(MouseEvent.MOUSE_CLICKED, new Point(20, 15));
		// One click at (20,15) doubles the magnification.
		assertEquals(2 * magnification, transform.getMagnification(), 1e-9);

		double x = transform.getAffineTransform().getTranslateX();
		mouse(MouseEvent.MOUSE_PRESSED, new Point(20, 15));
		mouse(MouseEvent.MOUSE_DRAGGED, new Point(25, 15));
		// A drag of 5 image pixels should move the translation by 5 times the doubled
		// magnification in screen pixels. The tolerance of 1 absorbs rounding to whole screen
		// pixels.
		assertEquals(x + 5 * 2 * magnification, transform.getAffineTransform().getTranslateX(), 1.0);
	}
}
