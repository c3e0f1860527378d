/*
 * Item that resets the Graphics transform to identity when drawn and visible, dropping every
 * earlier transform, including any the Graphics had when handed in.
 */
package jp.quadevex.sos.graphics;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class GraphicsTransformRestore implements IGraphics {
	private AffineTransform affineTransform;
	private boolean visible = true;

	public GraphicsTransformRestore() {
		affineTransform = new AffineTransform();
	}

	@Override
	public void draw( Graphics g ) {
		if ( visible ) {
			Graphics2D g2d = (Graphics2D) g;
			g2d.setTransform( affineTransform );
		}
	}

	@Override
	public void setVisible( boolean b ) {
		this.visible = b;
	}
}
