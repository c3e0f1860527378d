/*
 * A list entry that replaces the Graphics2D transform with identity, dropping every transform
 * applied before it. When hidden, it leaves the transform as it is.
 */
package jp.quadevex.sos.lib.graphics;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * Graphics2Dのtransformを戻すクラス。
 *
 */
public class GraphicsTransformRestore implements IGraphics{

	private AffineTransform affineTransform = new AffineTransform();
	private boolean visible = true;

	public void draw(Graphics g) {
		if(visible){
			Graphics2D g2d = (Graphics2D)g;
			g2d.setTransform(affineTransform);
		}
	}

	public void setVisible(boolean b) {
		visible = b;
	}

}
