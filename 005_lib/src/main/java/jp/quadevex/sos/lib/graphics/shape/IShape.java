/*
 * Drawables with bounds that can be hit-tested against a point.
 */
package jp.quadevex.sos.lib.graphics.shape;

import java.awt.Point;
import java.awt.Rectangle;

import jp.quadevex.sos.lib.graphics.IGraphics;

public interface IShape extends IGraphics{
	void setVisible(boolean b);
	Rectangle getBounds();
	boolean contains(Point p);
}
