/*
 * Item that paints nothing but sets its Stroke on the Graphics, so lines drawn by later items on
 * the same Graphics use it.
 */
package jp.quadevex.sos.graphics;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

public class GraphicsStroke implements IGraphics {
	/**
	 * One unit wide, butt caps, miter joins with limit 2, two units on and two off, starting four
	 * units into the pattern.
	 */
	public final static BasicStroke dash = new BasicStroke( 1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 2.0f, new float[] { 2.0f, 2.0f }, 4.0f );
	public final static BasicStroke basic = new BasicStroke();
	private Stroke stroke;

	public GraphicsStroke( Stroke stroke ) {
		super();
		this.setStroke( stroke );
	}

	@Override
	public void draw( Graphics g ) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setStroke( stroke );
	}

	public void setStroke( Stroke stroke ) {
		this.stroke = stroke;
	}

	@Override
	public void setVisible( boolean b ) {
	}
}
