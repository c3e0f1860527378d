/*
 * Item that paints one Image at the origin of the Graphics while it is visible and an image is
 * set, and reports that image's size.
 */
package jp.quadevex.sos.graphics;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Also a graphic of the newer library's canvases, whose IGraphics has the same two methods.
 */
public class GraphicsImage extends AbstractGraphics implements IImage, jp.quadevex.sos.lib.graphics.IGraphics {
	private Image img;

	public GraphicsImage() {
	}

	public GraphicsImage( BufferedImage img ) {
		setImage( img );
	}

	@Override
	public void setImage( Image image ) {
		this.img = image;
	}

	@Override
	public Image getImage() {
		return img;
	}

	@Override
	public void draw( Graphics g ) {
		if ( visible && img != null ) {
			g.drawImage( img, 0, 0, null );
		}
	}

	@Override
	public int getWidth() {
		// Throws NullPointerException before an image is set; by AWT's rule the result is -1 while
		// the size is not yet known.
		return this.img.getWidth( null );
	}

	@Override
	public int getHeight() {
		return this.img.getHeight( null );
	}
}
