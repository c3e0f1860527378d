/*
 * A layered pane that keeps all its children the same size. It listens to its own resizes and,
 * while sizeLinked is true, to each child's resizes as it is added. On any resize it sets every
 * child to the source's size, enlarged to at least the pane's own width and height according to
 * fill, which is BOTH here. It then makes that size its preferred size and packs the frame so the
 * window follows. The coordinate and size queries delegate to an ImageTransform, which
 * setImageTransform must supply first.
 */
package jp.quadevex.sos.lib.canvas;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.Point2D;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;

import jp.quadevex.sos.lib.image.ImageTransform;

/**
 * <pre>
 * BorderLayoutのWEST, EAST には、縦方向にサイズを合わせたもの。
 * NORTH, SOUTH には、横方向にサイズを合わせたものを配置する用に設計してある。
 * </pre>
 */
public class JLayeredCanvas extends JLayeredPane implements ComponentListener
{
	public static enum FILL {NONE, HORIZONTAL, VERTICAL, BOTH};

	private JFrame frame;
	private ImageTransform imageTransform;

	private FILL fill = FILL.BOTH;
	private boolean sizeLinked = true;

	public JLayeredCanvas(JFrame frame)
	{
		this.frame = frame;
		addComponentListener(this);
	}

	public void setImageTransform(ImageTransform imageTransform) {
		this.imageTransform = imageTransform;
	}

	public Point2D inverseTransform(Point point) {
		return imageTransform.inverseTransform(point);
	}

	public Shape inverseTransform(Rectangle rect) {
		return imageTransform.inverseTransform(rect);
	}

	public Component add(Component comp)
	{
		// The flag is read when a component is added, so setSizeLinked affects only components
		// added after the call.
		if (sizeLinked)
			comp.addComponentListener(this);
		return super.add(comp);
	}

	public void componentResized(ComponentEvent e)
	{
		Component c = e.getComponent();
		// For example, with the pane at 800x600 and a child resized to 1000x500 under BOTH, the
		// result is 1000x600, and it is applied to every child including the source.
		Dimension size = calcSize(c.getSize());

		for (int i = 0; i < getComponentCount(); i++)
		{
			Component comp = getComponent(i);
			comp.setSize(size);
		}

		setPreferredSize(size);
		// pack can resize this pane, which fires componentResized on this listener again.
		frame.pack();
	}

    private Dimension calcSize(Dimension size)
	{
    	Dimension result = new Dimension(size.width, size.height);

    	switch(fill)
    	{
    		case HORIZONTAL:
    			adjustWidth(result);
    			break;
    		case VERTICAL:
    			adjustHeight(result);
    			break;
    		case BOTH:
    			adjustWidth(result);
    			adjustHeight(result);
    			break;
    		default:
    			break;
    	}
		return result;
	}

    private void adjustHeight(Dimension result)
	{
		// Sizes are only ever enlarged. A child shorter than the pane is stretched, while a taller
		// one keeps its height.
		if (getHeight() > result.height)
    		result.height = getHeight();
	}

	private void adjustWidth(Dimension result)
	{
		if (getWidth() > result.width)
			result.width = getWidth();
	}

	public void componentMoved(ComponentEvent e) {}
	public void componentShown(ComponentEvent e) {}
	public void componentHidden(ComponentEvent e) {}

	public int getCoreWidth() {
		return imageTransform.getImageWidth();
	}

	public int getCoreHeight() {
		return imageTransform.getImageHeight();
	}

	public void setSizeLinked(boolean sizeLinked) {
		this.sizeLinked = sizeLinked;
	}
}
