/*
 * Contract for a mouse-drawn region of interest that reports its repaint area.
 */
package jp.quadevex.sos.lib.image;

import java.awt.Point;
import java.awt.Rectangle;

public interface ROI {
    public void handleMousePressed(Point p);
    public void handleMouseDragged(Point p);
    public Rectangle getClippingRect();
}
