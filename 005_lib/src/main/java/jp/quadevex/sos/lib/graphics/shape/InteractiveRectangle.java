/*
 * An axis-aligned rectangle the user can draw, move and resize with the mouse on a JObjectCanvas,
 * registering itself there as listener when built. Each press goes to Handles, which sets resizing
 * and dragPoint and, with handles on, shows the rectangle. Each drag then either rebuilds the
 * bounds from dragPoint or shifts them, and repaints the canvas. Only press and drag events are
 * acted on.
 */
package jp.quadevex.sos.lib.graphics.shape;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import jp.quadevex.sos.lib.canvas.JObjectCanvas;

/**
 * 平行な矩形を表し、Mouseイベントにより
 * 形を操作できる。
 * Listenerと組み合わせて使う。
 *
 */
public class InteractiveRectangle
implements IShape, MouseMotionListener, MouseListener {

	private Handles handles;
	protected GraphicsRectangle rect;
	private JObjectCanvas canvas;
	/**
	 * Set by Handles on each press and read by mouseDragged.
	 */
	boolean resizing;
	Point dragPoint;

	public InteractiveRectangle(JObjectCanvas canvas) {
		this.canvas = canvas;
		handles = new Handles(this);
		rect = new GraphicsRectangle();
		dragPoint = new Point();
		addListeners();
	}

	public void setColor(Color color) {
		rect.setColor(color);
		handles.setColor(color);
	}

	public void setVisible(boolean b) {
		rect.setVisible(b);
		handles.setVisible(b);
	}

	/**
	 * Reports only the rectangle's flag, not the handles'.
	 */
	public boolean isVisible() {
		return rect.isVisible();
	}

	public void draw(Graphics g) {
		rect.draw(g);
		handles.draw(g);
	}

	public void mouseDragged(MouseEvent e) {
		if (resizing) {
			resizeWithDrag(e.getPoint());
		} else {
			translate(e.getPoint());
		}
		canvas.repaint();
	}

	public void resizeWithDrag(Point p) {
		// min and abs allow dragging in any direction: anchor (10,20) and point (4,30) give x 4, y
		// 20, width 6, height 10.
		int x = Math.min(dragPoint.x, p.x);
		int y = Math.min(dragPoint.y, p.y);
		int width = Math.abs(dragPoint.x - p.x);
		int height = Math.abs(dragPoint.y - p.y);
		rect.setBounds(x, y, width, height);
	}

	private void translate(Point p) {
		int dx = p.x - dragPoint.x;
		int dy = p.y - dragPoint.y;
		rect.translate(dx, dy);
		// Moving the anchor makes each drag step relative to the last one, so a drag from (5,5) to
		// (8,6) shifts by 3,1.
		dragPoint.setLocation(p.x, p.y);
	}

	public void mouseMoved(MouseEvent e) {
		//ignore
	}

	public void mouseClicked(MouseEvent e) {
		//ignore
	}

	public void mousePressed(MouseEvent e) {
		handles.mousePressed(e.getPoint());
	}

	public void mouseReleased(MouseEvent e) {
		//ignore
	}

	public void mouseEntered(MouseEvent e) {
		//ignore
	}

	public void mouseExited(MouseEvent e) {
		//ignore
	}

	public Rectangle getBounds() {
		return rect.getBounds();
	}

	public boolean contains(Point p) {
		return rect.contains(p);
	}

	public void setBounds(int x, int y, int width, int height) {
		rect.setBounds(x, y, width, height);
	}

	public void addListeners() {
		canvas.addMouseListener(this);
		canvas.addMouseMotionListener(this);
	}

	public void setEnabledHandles(boolean b) {
		handles.setEnabled(b);
	}
}
