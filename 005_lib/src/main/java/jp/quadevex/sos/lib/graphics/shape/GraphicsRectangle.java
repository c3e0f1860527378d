/*
 * A drawable that outlines or fills its bounds in an optional colour, outlining by default, and is
 * skipped when hidden. setBounds, setSize, setLocation and translate edit the bounds in place,
 * while replaceBounds swaps in another Rectangle.
 */
package jp.quadevex.sos.lib.graphics.shape;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

public class GraphicsRectangle implements IShape{

	public enum Mode {
		DRAW, FILL
	}

	private Rectangle bounds;
	private boolean visible = true;
	private Color color;
	private Mode paintMode;

	public GraphicsRectangle() {
		this(new Rectangle());
	}

	/**
	 * Keeps the given Rectangle rather than a copy, so changes the caller makes show up in the
	 * next draw.
	 */
	public GraphicsRectangle(Rectangle rect) {
		bounds = rect;
		paintMode = Mode.DRAW;
	}

	public void draw(Graphics g) {
		if (visible) {
			Graphics2D g2d = (Graphics2D)g;
			if (color != null) g2d.setColor(color);
			switch (paintMode) {
			case DRAW:
				g2d.draw(bounds);
				break;
			case FILL:
				g2d.fill(bounds);
				break;
			default:
				break;
			}

		}
	}

	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * Returns the live bounds, whereas getLocation returns a new Point.
	 */
	public Rectangle getBounds() {
		return bounds;
	}

	public void setBounds(int x, int y, int width, int height) {
		bounds.setBounds(x, y, width, height);
	}

	/**
	 * Copies the values so the stored Rectangle object stays the same.
	 */
	public void setBounds(Rectangle r) {
		bounds.setBounds(r.x, r.y, r.width, r.height);
	}

	public void replaceBounds(Rectangle r) {
		bounds = r;
	}

	public void setVisible(boolean b) {
		visible = b;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean contains(Point p) {
		return bounds.contains(p);
	}

	public void setSize(int width, int height) {
		bounds.setSize(width, height);
	}

	public Point getLocation() {
		return bounds.getLocation();
	}

	public void setLocation(int x, int y) {
		bounds.setLocation(x, y);
	}

	public void setPaintMode(Mode paintMode) {
		this.paintMode = paintMode;
	}

	public void translate(int dx, int dy) {
		bounds.translate(dx, dy);
	}
}
