/*
 * Drives Swing windows of the library: JDoubleListDialog reordering, JGenericDialog approval and
 * JImageArrayFrame scrolling. List dialog components are built and clicked on the event dispatch
 * thread through invokeAndWait. The modal generic dialog is answered by a Swing Timer that polls
 * until the dialog is showing.
 */
package jp.quadevex.sos.lib.window;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import jp.quadevex.sos.lib.canvas.JImageCanvas;
import jp.quadevex.sos.lib.image.WritableImage;

import org.junit.Test;

public class DialogTest {

	/**
	 * DOWN moves two adjacent selected items down by one, in their order, and keeps them selected.
	 */
	@Test
	public void downMovesAdjacentItemsTogether() throws Exception {
		final DoubleListModel<String> model = new DoubleListModel<String>();
		for (String s : new String[]{"a", "b", "c", "d"}) {
			model.addToPreset(s);
		}
		// All four items move into the selection list, in the order a, b, c, d.
		model.selectFromPreset(new int[]{0, 1, 2, 3});
		final List<Object> selected = new ArrayList<Object>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JDoubleListDialog<String> dialog = new JDoubleListDialog<String>(null, false);
				dialog.setModel(model);
				JList list = null;
				JButton down = null;
				for (Component c : dialog.getContentPane().getComponents()) {
					if (c instanceof JList) list = (JList) c;
					if (c instanceof JButton && "DOWN".equals(((JButton) c).getText())) down = (JButton) c;
				}
				// Indices 1 and 2 are b and c, so one step down should give a, d, b, c.
				list.setSelectedIndices(new int[]{1, 2});
				down.doClick();
				// The selected values are read on the event thread before dispose, while the list
				// is still live.
				selected.addAll(list.getSelectedValuesList());
				dialog.dispose();
			}
		});
		assertArrayEquals(new Object[]{"a", "d", "b", "c"}, model.getSelectionArray());
		assertArrayEquals(new Object[]{"b", "c"}, selected.toArray());
	}

	/**
	 * Closing the dialog by its frame after an earlier OK is no approval.
	 */
	@Test
	public void closingByTheFrameAfterAnOkIsNoApproval() throws Exception {
		final JGenericDialog dialog = new JGenericDialog(null, "test");
		answerWhenShown(dialog, true);
		assertTrue(dialog.isApproved());
		answerWhenShown(dialog, false);
		assertFalse(dialog.isApproved());
	}

	/** An image that save would skip still has its place on the scroll bar. */
	@Test
	public void everyImageCanBeShown() {
		JImageArrayFrame frame = new JImageArrayFrame();
		WritableImage[] images = new WritableImage[3];
		for (int i = 0; i < 3; i++) {
			images[i] = new WritableImage();
			images[i].setImage(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB));
		}
		images[2].setEnabled(false);
		for (WritableImage img : images) frame.addImage(img);
		// Component 1 of the content pane is the scroll bar, and component 0 is the canvas holding
		// the current image.
		JScrollBar bar = (JScrollBar) frame.getContentPane().getComponent(1);
		// Value 2 selects the disabled third image, which must still reach the canvas.
		bar.setValue(2);
		assertSame(images[2].getImage(), ((JImageCanvas) frame.getContentPane().getComponent(0)).getImage());
		frame.dispose();
	}

	/** Once the modal dialog shows, presses OK, or closes it by its frame. */
	private static void answerWhenShown(final JGenericDialog dialog, final boolean ok) {
		// The timer fires every 50 ms on the event thread, so its checks keep polling until the
		// dialog appears.
		final Timer timer = new Timer(50, null);
		timer.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if (!dialog.isShowing()) return;
				// Stopping before answering keeps later ticks from answering the same dialog
				// twice.
				timer.stop();
				if (ok) {
					// Component 1 of the content pane holds the buttons, and the one labelled OK
					// is clicked.
					for (Component c : ((java.awt.Container) dialog.getContentPane().getComponent(1)).getComponents()) {
						if ("OK".equals(((JButton) c).getText())) ((JButton) c).doClick();
					}
				} else {
					// A WINDOW_CLOSING event stands for the user closing the dialog from its
					// frame.
					dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
				}
			}
		});
		timer.start();
	}
}
