package jp.quadevex.sos.gunmetry.common;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JToggleButton;

/**
 * A tool button of the operation panel. All of them form one group, and the selected one
 * receives the mouse events of the canvas and shows its cursor there.
 */
public class Operation extends JToggleButton implements MouseListener, MouseMotionListener {

	private static ButtonGroup group = new ButtonGroup();
	private static Operation selected;
	private static JComponent canvas;
	private static MouseAdapter dispatcher = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) { if (selected != null) selected.mouseClicked(e); }
		public void mousePressed(MouseEvent e) { if (selected != null) selected.mousePressed(e); }
		public void mouseReleased(MouseEvent e) { if (selected != null) selected.mouseReleased(e); }
		public void mouseDragged(MouseEvent e) { if (selected != null) selected.mouseDragged(e); }
		public void mouseMoved(MouseEvent e) { if (selected != null) selected.mouseMoved(e); }
	};

	/** Cursor shown over the canvas while this operation is selected; setCursor sets it. */
	protected Cursor cursorCanvas = Cursor.getDefaultCursor();

	public Operation() {
		group.add(this);
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				select();
			}
		});
	}

	/**
	 * Sends the mouse events of the canvas to the selected operation.
	 */
	public static void listenTo(JComponent target) {
		canvas = target;
		canvas.addMouseListener(dispatcher);
		canvas.addMouseMotionListener(dispatcher);
	}

	private void select() {
		selected = this;
		setCursor();
		if (canvas != null) canvas.setCursor(cursorCanvas);
	}

	/** Subclasses set cursorCanvas here. */
	protected void setCursor() {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
	}
}
