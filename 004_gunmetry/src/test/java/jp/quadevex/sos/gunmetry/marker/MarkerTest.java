/*
 * Drives the marker tools through the shared main window and checks the object and background
 * lists in ModelMarker. The tools tested are placing by click, selecting with a dragged rectangle
 * or a press, moving with arrows or a drag, deleting, undoing, saving, opening and picking cluster
 * colours. Before each test a black 40x30 original is opened and the model is fetched again. The
 * tests expect that image to start with no markers. Helpers send full click sequences and key
 * presses on the event thread, and placeThree builds the common setup of three markers. A test
 * that changes shared panel settings puts them back before it ends.
 */
package jp.quadevex.sos.gunmetry.marker;

import static jp.quadevex.sos.gunmetry.App.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;

import jp.quadevex.sos.gunmetry.App;
import jp.quadevex.sos.lib.color.JCanvasColor;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Markers placed, selected, moved, deleted, undone, saved and opened through the marker views,
 * the canvas and the keys, on a fresh original each time.
 */
public class MarkerTest {

	/**
	 * This is reassigned before every test, after the fresh original is open.
	 */
	private ModelMarker model;

	@BeforeClass
	public static void setUp() throws Exception {
		App.start();
	}

	@Before
	public void openFreshOriginal() throws Exception {
		// Its size sets the valid clicks: columns 0 to 39 and rows 0 to 29.
		openOriginal(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB));
		model = App.model(ModelMarker.class);
	}

	private static void clickAt(Point2D p) throws Exception {
		// Pressed, released and clicked are sent in the order a real click produces them.
		mouse(MouseEvent.MOUSE_PRESSED, p);
		mouse(MouseEvent.MOUSE_RELEASED, p);
		mouse(MouseEvent.MOUSE_CLICKED, p);
	}

	private static void clickAt(int x, int y) throws Exception {
		clickAt(new Point(x, y));
	}

	/** A key press through the focus manager, as the keyboard sends it. */
	private static void key(final int keyCode) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				// Only KEY_PRESSED is sent, with no modifiers and no typed or released event.
				KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(new KeyEvent(canvas(),
						KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
			}
		});
	}

	/** One object marker at (5,5) and (10,10), one background marker at (30,20). */
	private void placeThree() throws Exception {
		// Two clicks in OBJECT mode make two object markers, and the lists keep the order of the
		// clicks.
		click(button("OBJECT"));
		clickAt(5, 5);
		clickAt(10, 10);
		click(button("BACKGROUND"));
		clickAt(30, 20);
	}

	@Test
	public void clicksPlaceMarkersOfTheSelectedKindAndEnableAnalysis() throws Exception {
		click(button("OBJECT"));
		clickAt(10, 10);
		assertEquals(Arrays.asList(new Point(10, 10)), model.getObject());
		// One object marker alone leaves ANALYSIS disabled. It is enabled once a background marker
		// also exists.
		assertFalse(button("ANALYSIS").isEnabled());
		click(button("BACKGROUND"));
		// Zoomed in, a click on the lower right of a pixel marks that pixel.
		onEdt(new Runnable() {
			public void run() {
				canvas().getTransform().scale(4);
			}
		});
		// The point is floored, not rounded. Rounding would give (31,21) instead of the expected
		// (30,20).
		clickAt(new Point2D.Double(30.8, 20.8));
		assertEquals(Arrays.asList(new Point(30, 20)), model.getBackground());
		assertEquals(1, model.getObject().size());
		assertTrue(button("ANALYSIS").isEnabled());
	}

	@Test
	public void aClickOutsideTheImageIsDropped() throws Exception {
		click(button("OBJECT"));
		// x=40 is one past the last column and -1 is before the first, so neither click adds a
		// marker.
		clickAt(40, 10);
		clickAt(-1, 10);
		assertTrue(model.getObject().isEmpty());
	}

	@Test
	public void aDraggedRectangleSelectsForTheArrowKeysAndDelete() throws Exception {
		placeThree();
		// The press at (1,1) hits no marker, so the drag draws a rectangle. Its span up to (12,12)
		// holds both object markers but not (30,20).
		mouse(MouseEvent.MOUSE_PRESSED, new Point(1, 1));
		mouse(MouseEvent.MOUSE_DRAGGED, new Point(12, 12));
		// The dashed rectangle is drawn on the screen from where the drag began.
		Point2D start = canvas().getTransform().getAffineTransform().transform(new Point(1, 1), null);
		assertEquals(0xffffffff, canvas().getScreenImage().getRGB((int) start.getX(), (int) start.getY()));
		mouse(MouseEvent.MOUSE_RELEASED, new Point(12, 12));
		// Each arrow key moves the selection by one pixel: (5,5) goes to (6,6) and (10,10) goes to
		// (11,11). The background marker stays where it is.
		key(KeyEvent.VK_RIGHT);
		key(KeyEvent.VK_DOWN);
		assertEquals(Arrays.asList(new Point(6, 6), new Point(11, 11)), model.getObject());
		assertEquals(Arrays.asList(new Point(30, 20)), model.getBackground());
		key(KeyEvent.VK_DELETE);
		assertTrue(model.getObject().isEmpty());
		assertEquals(1, model.getBackground().size());
		// With no object markers left, ANALYSIS is disabled again.
		assertFalse(button("ANALYSIS").isEnabled());
	}

	@Test
	public void aPressedMarkerIsSelectedAndDraggedAlong() throws Exception {
		placeThree();
		// The press lands exactly on the background marker, so it is selected instead of starting
		// a rectangle. The drag moves it by (-5,-5).
		mouse(MouseEvent.MOUSE_PRESSED, new Point(30, 20));
		mouse(MouseEvent.MOUSE_DRAGGED, new Point(25, 15));
		mouse(MouseEvent.MOUSE_RELEASED, new Point(25, 15));
		assertEquals(Arrays.asList(new Point(25, 15)), model.getBackground());
		assertEquals(2, model.getObject().size());
		// Delete removes only that marker, while both object markers stay.
		key(KeyEvent.VK_DELETE);
		assertTrue(model.getBackground().isEmpty());
		assertEquals(2, model.getObject().size());
	}

	@Test
	public void thePanelSetsColoursAndSizeAndShowsTheCounts() throws Exception {
		placeThree();
		// The panel's children are used by index: 1 and 4 are colour chips, 7 is the size spinner,
		// and 2 and 5 are the labels that show the object and background counts.
		final ViewPanel panel = find(frame(), ViewPanel.class, null);
		onEdt(new Runnable() {
			public void run() {
				((JCanvasColor) panel.getComponent(1)).setColor(Color.green);
				((JCanvasColor) panel.getComponent(4)).setColor(Color.blue);
				((JSpinner) panel.getComponent(7)).setValue(7);
			}
		});
		assertEquals(Color.green, model.getObject().getColor());
		assertEquals(Color.blue, model.getBackground().getColor());
		assertEquals("2", ((JLabel) panel.getComponent(2)).getText());
		// A marker of size 7 reaches 3 pixels from its centre, so a press there selects it.
		mouse(MouseEvent.MOUSE_PRESSED, new Point(13, 10));
		mouse(MouseEvent.MOUSE_RELEASED, new Point(13, 10));
		// This deletes the object marker at (10,10), so the object count drops from 2 to 1.
		key(KeyEvent.VK_DELETE);
		assertEquals("1", ((JLabel) panel.getComponent(2)).getText());
		assertEquals("1", ((JLabel) panel.getComponent(5)).getText());
		// Back to the start's colours and size, which the other tests share.
		onEdt(new Runnable() {
			public void run() {
				((JCanvasColor) panel.getComponent(1)).setColor(Color.red);
				((JCanvasColor) panel.getComponent(4)).setColor(Color.yellow);
				((JSpinner) panel.getComponent(7)).setValue(5);
			}
		});
	}

	@Test
	public void undoRestoresTheMarkersBeforeTheLastEdit() throws Exception {
		placeThree();
		// Undo reverts only the last placement, the background marker at (30,20).
		click(button("Undo"));
		assertEquals(2, model.getObject().size());
		assertTrue(model.getBackground().isEmpty());
		assertFalse(button("ANALYSIS").isEnabled());
	}

	/** Undo needs a state to go back to: the first edit after a load cannot be undone. */
	@Test
	public void undoWithNothingToUndoChangesNothing() throws Exception {
		click(button("Undo"));
		assertTrue(model.getObject().isEmpty() && model.getBackground().isEmpty());
		click(button("OBJECT"));
		clickAt(5, 5);
		click(button("Undo"));
		assertEquals(Arrays.asList(new Point(5, 5)), model.getObject());
	}

	/** Save markers is enabled by an analysis; the file is opened on an image one and a half times the size. */
	@Test
	public void markersSavedAtOneSizeOpenScaledToAnother() throws Exception {
		placeThree();
		// Save markers stays disabled until an analysis has run.
		assertFalse(button("Save markers...").isEnabled());
		click(button("ANALYSIS"));
		assertTrue(button("Save markers...").isEnabled());
		File file = File.createTempFile("markers", ".txt");
		answerFile(file);
		click(button("Save markers..."));
		// The file starts with the image size 40,30. After a line the test pins as 4, it lists one
		// marker per line, object markers first.
		assertEquals(Arrays.asList("40,30", "4", "5,5", "10,10", "30,20"), Files.readAllLines(file.toPath()));

		openOriginal(new BufferedImage(60, 45, BufferedImage.TYPE_INT_RGB));
		answerFile(file);
		click(button("Open markers..."));
		// Coordinates scale by 60/40 = 1.5. (5,5) becomes 7.5 and is stored as 7, (10,10) becomes
		// 15, and (30,20) becomes (45,30).
		assertEquals(Arrays.asList(new Point(7, 7), new Point(15, 15)), model.getObject());
		assertEquals(Arrays.asList(new Point(45, 30)), model.getBackground());
	}

	/** Ticks the rows of the picker whose colour is the given one, then closes it. */
	private static void pick(final Color object) {
		// The answer must be set before the click that opens the picker. Column 0 holds a colour
		// and column 1 its tick, and OK closes the dialog.
		answer(JOptionPane.class, new Answer<JOptionPane>() {
			public void answer(JOptionPane pane) {
				JTable table = find(pane, JTable.class, null);
				for (int row = 0; row < table.getRowCount(); row++) {
					table.setValueAt(object.equals(table.getValueAt(row, 0)), row, 1);
				}
				pane.setValue(JOptionPane.OK_OPTION);
			}
		});
	}

	@Test
	public void clusterColoursPickedAsObjectsGiveOneMarkerPerRegion() throws Exception {
		BufferedImage cluster = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		Graphics g = cluster.getGraphics();
		g.setColor(Color.white);
		// The squares are 5x5 at (2,2) and 9x9 at (20,10). Their centres, (4,4) and (24,14), are
		// where the object markers are expected.
		g.fillRect(2, 2, 5, 5);
		g.fillRect(20, 10, 9, 9);
		File file = File.createTempFile("cluster", ".png");
		ImageIO.write(cluster, "png", file);
		answerFile(file);
		pick(Color.white);
		click(button("Open cluster..."));
		assertEquals(Arrays.asList(new Point(4, 4), new Point(24, 14)), model.getObject());
		// The black area that is not picked becomes a single background marker.
		assertEquals(1, model.getBackground().size());
		assertTrue(button("ANALYSIS").isEnabled());

		pick(Color.black);
		// Picking black swaps the roles. The black area gives one object marker, and the two white
		// squares become background markers at their centres.
		click(button("Markers from cluster"));
		assertEquals(1, model.getObject().size());
		assertEquals(Arrays.asList(new Point(4, 4), new Point(24, 14)), model.getBackground());
	}
}
