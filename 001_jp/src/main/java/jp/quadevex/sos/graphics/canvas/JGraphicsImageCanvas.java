/*
 * Canvas that holds one image item, added first so any later items paint over it; setImage swaps
 * that item's image and repaints.
 */
package jp.quadevex.sos.graphics.canvas;

import java.awt.image.BufferedImage;

import jp.quadevex.sos.graphics.GraphicsImage;

public class JGraphicsImageCanvas extends JObjectCanvas {
	private GraphicsImage graphicsImage = new GraphicsImage();

	public JGraphicsImageCanvas() {
		super();
		addGraphicObject( graphicsImage );
	}

	public void setImage( BufferedImage img ) {
		graphicsImage.setImage( img );
		repaint();
	}
}
