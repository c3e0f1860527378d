/*
 * Item that concatenates its AffineTransform onto the Graphics when drawn, so later items are
 * mapped through it on top of any earlier transform.
 */
package jp.quadevex.sos.graphics;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class GraphicsTransform implements IGraphics {
	private AffineTransform affineTransform;

	public GraphicsTransform( AffineTransform affineTransform ) {
		this.affineTransform = affineTransform;
	}

	public GraphicsTransform() {
		this( new AffineTransform() );
	}

	/**
	 * 直接書き換え可能
	 */
	public AffineTransform getTransform() {
		// Each draw reads this same instance, so edits to it take effect on the next draw.
		return affineTransform;
	}

	@Override
	public void draw( Graphics g ) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.transform( affineTransform );
	}

	@Override
	public void setVisible( boolean b ) {
	}
}
