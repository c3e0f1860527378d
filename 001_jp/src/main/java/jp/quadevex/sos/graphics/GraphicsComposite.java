/*
 * Item that paints nothing but sets a Composite on the Graphics, so items drawn after it on the
 * same Graphics blend by that rule.
 */
package jp.quadevex.sos.graphics;

import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class GraphicsComposite implements IGraphics {
	private Composite composite;

	public GraphicsComposite() {
		super();
	}

	public GraphicsComposite( Composite composite ) {
		super();
		this.setComposite( composite );
	}

	public void setComposite( Composite composite ) {
		this.composite = composite;
	}

	@Override
	public void draw( Graphics g ) {
		// With no composite set, g keeps whatever composite it had; the cast needs a Graphics2D.
		if ( composite != null ) {
			Graphics2D g2d = (Graphics2D) g;
			g2d.setComposite( composite );
		}
	}

	@Override
	public void setVisible( boolean b ) {
	}
}
