/*
 * Four corner squares for an InteractiveRectangle that decide, on each mouse press, whether the
 * following drag resizes or moves it. They do this by setting the rectangle's package-visible
 * resizing flag and dragPoint anchor. The squares are placed on the corners only while drawing, so
 * hit tests use the positions from the last paint.
 */
package jp.quadevex.sos.lib.graphics.shape;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

class Handles{

	private GraphicsPointRect[] points;
	private boolean enabled;
	private InteractiveRectangle rect;

	Handles(InteractiveRectangle rect) {
		this.rect = rect;
		enabled = false;
		// Index order runs clockwise: top-left, top-right, bottom-right, bottom-left.
		points = new GraphicsPointRect[4];
		for (int i = 0; i < points.length; i++) {
			points[i] = new GraphicsPointRect();
			points[i].setFillRect(true);
		}
	}

	public void setEnabled(boolean b) {
		enabled = b;
	}

	public void setVisible(boolean b) {
		for (int i = 0; i < points.length; i++) {
			points[i].setVisible(b);
		}
	}

	public void setColor(Color color) {
		for (int i = 0; i < points.length; i++) {
			points[i].setRectColor(color);
		}
	}

	public void draw(Graphics g) {
		if (enabled) {
			fitPointsToShape();
			for (int i = 0; i < points.length; i++) {
				points[i].draw(g);
			}
		}
	}

	public void mousePressed(Point p) {
		if (enabled) {
			rect.resizing = getOppositeHandle(p);
			rect.setVisible(true);
		} else {
			rect.dragPoint.setLocation(p.x, p.y);
			rect.resizing = true;
		}
	}

	private boolean getOppositeHandle(Point p) {
		for (int i = 0; i < points.length; i++) {
			if (points[i].contains(p)) {
				setOppositePoint(i);
				return true;
			}
		}
		rect.dragPoint.setLocation(p.x, p.y);
		// A press outside the bounds anchors a new rectangle there; a press inside moves the
		// rectangle, starting from this point.
		if (!rect.getBounds().contains(p)) return true;
		return false;
	}

	private void setOppositePoint(int i) {
		// Picks the opposite corner: 0 maps to 2, 1 to 3, and 3 to 1.
		int index = (i+2) % 4;
		Point p = points[index].getLocation();
		rect.dragPoint.setLocation(p.x, p.y);
	}

	private void fitPointsToShape() {
		Rectangle r = rect.getBounds();
		points[0].setLocation(r.x, r.y);
		points[1].setLocation(r.x + r.width, r.y);
		points[2].setLocation(r.x + r.width, r.y + r.height);
		points[3].setLocation(r.x, r.y + r.height);
	}
}
