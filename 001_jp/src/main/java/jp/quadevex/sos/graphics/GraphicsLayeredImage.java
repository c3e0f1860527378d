/*
 * Flattens a list of layers into one ARGB image: every add or set redraws all layers in list order
 * onto that image, and draw paints the image at the origin.
 */
package jp.quadevex.sos.graphics;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

public class GraphicsLayeredImage extends AbstractGraphics {
	private ArrayList<BufferedImage> imageArray = new ArrayList<BufferedImage>();
	private BufferedImage image;

	public GraphicsLayeredImage() {
	}

	public void add( BufferedImage img ) {
		imageArray.add( img );
		updateImage();
	}

	public void add( int index, BufferedImage img ) {
		imageArray.add( index, img );
		updateImage();
	}

	public void set( int index, BufferedImage img ) {
		imageArray.set( index, img );
		updateImage();
	}

	private void updateImage() {
		checkImage();
		overlayImage();
	}

	/**
	 * The size is fixed by the first layer at the first update; e.g. a first layer of 640x480
	 * makes a 640x480 image, and a later 800x600 layer is clipped to it.
	 */
	private void checkImage() {
		if ( image == null && imageArray.size() > 0 ) {
			BufferedImage img = imageArray.get( 0 );
			image = new BufferedImage( img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB );
		}
	}

	private void overlayImage() {
		Graphics g = image.getGraphics();
		// Index order is stacking order, so a higher index lands on top.
		for ( int i = 0; i < imageArray.size(); i++ ) {
			g.drawImage( imageArray.get( i ), 0, 0, null );
		}
		g.dispose();
	}

	public void draw( Graphics g ) {
		g.drawImage( image, 0, 0, null );
	}
}
