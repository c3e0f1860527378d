/*
 * Shows a point as a small square centred on it, for use as a draggable marker. setSize and
 * setLocation keep the point and the square in step. draw fills and then outlines the square, each
 * only when its flag is on, so with both flags at their default false it draws nothing. contains
 * tests the square, not the point.
 */
package jp.quadevex.sos.lib.graphics.shape;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * 点を表す四角形。点のドラッグなどに使うので、
 * 表現は四角形だが内的には点。
 *
 */
public class GraphicsPointRect implements IShape{

	private static final int DEFAULT_RECT_SIZE = 5;

	private int rectSize;
	private int halfSize;
	private Point point;
	private Rectangle rect;
	private boolean visible = true;
	private boolean drawBounds;
	private boolean fillRect;
	private Color boundsColor;
	private Color rectColor;

	public GraphicsPointRect() {
		this(new Point(), DEFAULT_RECT_SIZE);
	}

	public GraphicsPointRect(int x, int y) {
		this(new Point(x, y), DEFAULT_RECT_SIZE);
	}

	public GraphicsPointRect(int x, int y, int size) {
		this(new Point(x, y), size);
	}

	/**
	 * Keeps the given Point itself, and getLocation returns that same object; moving it directly
	 * does not move the square.
	 */
	public GraphicsPointRect(Point p, int size) {
		point = p;
		rect = new Rectangle();
		setSize(size);
	}

	public void setSize(int value) {
		rectSize = value;
		// Halving uses integer division: size 5 gives half 2, so for point (10,10) the square
		// spans 8 to 13 on each axis.
		halfSize = value / 2;
		rect.setBounds(
				point.x - halfSize, point.y - halfSize,
				rectSize, rectSize);
	}

	public void setLocation(int x, int y) {
		point.setLocation(x, y);
		rect.x = x - halfSize;
		rect.y = y - halfSize;
	}

	public void setLocation(Point p) {
		setLocation(p.x, p.y);
	}

	public Point getLocation() {
		return point;
	}

	public void draw(Graphics g) {
		if (visible) {
			// Filling comes first so the outline stays visible on top.
			fillRect(g);
			drawBounds(g);
		}
	}

	private void drawBounds(Graphics g) {
		if (drawBounds) {
			// A null colour keeps whatever colour the Graphics already has.
			if (boundsColor != null) {
				g.setColor(boundsColor);
			}
			Graphics2D g2 = (Graphics2D)g;
			g2.draw(rect);
		}
	}

	private void fillRect(Graphics g) {
		if (fillRect) {
			if (rectColor != null) {
				g.setColor(rectColor);
			}
			Graphics2D g2 = (Graphics2D)g;
			g2.fill(rect);
		}
	}

	public void setDrawBounds(boolean draw) {
		drawBounds = draw;
	}

	public void setBoundsColor(Color color) {
		boundsColor = color;
	}

	public void setFillRect(boolean draw) {
		fillRect = draw;
	}

	public void setRectColor(Color color) {
		rectColor = color;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean b) {
		visible = b;
	}

	public boolean contains(Point2D p) {
		return rect.contains(p);
	}

	public Rectangle getBounds() {
		return rect;
	}

	public boolean contains(Point p) {
		return rect.contains(p);
	}
}
