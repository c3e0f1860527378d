/*
 * Tracks a rectangle selected with the mouse. A press anchors the start point, and each drag
 * resizes the rectangle to span that anchor and the current point. While visible, draw outlines it
 * with a white dashed stroke. The clipping rectangle is the selection grown by one pixel on each
 * side.
 */
package jp.quadevex.sos.lib.image;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import jp.quadevex.sos.lib.graphics.IGraphics;

public class ROIRectangle extends Rectangle implements ROI,IGraphics {
    private final BasicStroke dash = new BasicStroke(1.0f,BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER,2.0f,new float[]{2.0f,2.0f},4.0f);
    private final BasicStroke basic = new BasicStroke();

    private Rectangle clippingRect = new Rectangle();
    private Point startPoint;
    private boolean visible = false;
    
    public ROIRectangle() {
    }
	
    public ROIRectangle(int x, int y, int width, int height) {
        super(x, y, width, height);
    }
	
    public void draw(Graphics g) {
        if (visible) {
            Graphics2D g2d = (Graphics2D)g;
            g2d.setColor(Color.white);
            g2d.setStroke(dash);
            g2d.draw(this);
            // Puts back the default stroke so later drawing on the same Graphics is not dashed.
            g2d.setStroke(basic);
        }
    }
    
    /**
     * Needs handleMousePressed first, because startPoint is null until then. For example, a start
     * at (5,5) dragged to (2,8) gives x=2, y=5, width 4 and height 4, where the +1 counts both end
     * pixels.
     */
    public void handleMouseDragged(Point p) {
        int x = Math.min(startPoint.x, p.x);
        int y = Math.min(startPoint.y, p.y);
        int width = Math.abs(startPoint.x - p.x) + 1;
        int height = Math.abs(startPoint.y - p.y) + 1;
        setRect(x, y, width, height);
        clippingRect.setRect(x-1, y-1, width+2, height+2);
    }
    
    public void handleMousePressed(Point p) {
        startPoint = p;
        setLocation(p);
        setSize(1,1);
    }
    
    public Rectangle getClippingRect() {
        return clippingRect;
    }
    
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    
    public boolean isVisible() {
        return this.visible;
    }
}
