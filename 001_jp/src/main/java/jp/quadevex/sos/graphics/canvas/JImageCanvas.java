/*
 * Canvas that shows an image through an ImageTransform and pans and zooms it from mouse input. The
 * transform is an item in the inherited list, so paintComponent draws it. Resizing passes the new
 * size and the size change to the transform, and clicks, drags and wheel turns scale or translate
 * it. The mouse handlers act only once the canvas is registered as a listener.
 */
package jp.quadevex.sos.graphics.canvas;

import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;

import jp.quadevex.sos.lib.image.ImageTransform;

public class JImageCanvas extends JObjectCanvas implements MouseListener, MouseMotionListener, MouseWheelListener {
	protected SizeManager sizeManager = new SizeManager();
	private PointerManager pointerManager = new PointerManager();
	protected ImageTransform imageTransform;

	public JImageCanvas() {
		this( new ImageTransform() );
	}

	public JImageCanvas( ImageTransform imageTransform ) {
		this.imageTransform = imageTransform;
		// This instance is the item drawn. setImageTransform puts a new one in its place.
		addGraphicObject( imageTransform );
	}

	public void setBounds( int x, int y, int width, int height ) {
		super.setBounds( x, y, width, height );
		sizeManager.resized( width, height );
		// imageTransform is null only until the constructor assigns it.
		if ( imageTransform != null ) {
			imageTransform.setDestSize( width, height );
			imageTransform.translateScreen( sizeManager.deltaWidth, sizeManager.deltaHeight );
		}
	}

	public void setImage( Image img ) {
		imageTransform.setDestSize( getWidth(), getHeight() );
		imageTransform.setImage( img );
	}

	// 画面そのものの大きさの画像を返す
	public BufferedImage getScreenImage() {
		BufferedImage img = new BufferedImage( getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB );
		// Only the transform is drawn, not the other items in the list, unlike the inherited
		// version.
		imageTransform.draw( img.getGraphics() );
		return img;
	}

	public void setImageTransform( ImageTransform imageTransform ) {
		// The current transform must still be in the list, because indexOf returns -1 otherwise
		// and set then throws.
		graphicObjects.set( graphicObjects.indexOf( this.imageTransform ), imageTransform );
		this.imageTransform = imageTransform;
	}

	public ImageTransform getImageTransform() {
		return imageTransform;
	}

	public void mouseClicked( MouseEvent evt ) {
		int modifier = evt.getModifiers();

		double rate = 2.0;

		// A left click doubles the scale about the click point; a right or middle click halves it.
		if ( ( modifier & MouseEvent.BUTTON3_MASK ) != 0 || ( modifier & MouseEvent.BUTTON2_MASK ) != 0 ) {// right button,other button(--)
			rate = 0.5;
		}
		imageTransform.scaleImage( rate, evt.getX(), evt.getY() );
	}

	public void mouseDragged( MouseEvent evt ) {
		// 移動
		pointerManager.move( evt.getX(), evt.getY() );
		imageTransform.translateScreen( pointerManager.deltaX, pointerManager.deltaY );
	}

	public void mousePressed( MouseEvent evt ) {
		// Pressing also moves the pointer manager, so the first drag's delta is measured from the
		// press point.
		pointerManager.move( evt.getX(), evt.getY() );
	}

	public void mouseWheelMoved( MouseWheelEvent evt ) {
		// A rotation of 1 gives 1.05, -1 gives 0.95, and 3 gives 1.15.
		double ratio = 1 + evt.getWheelRotation() * 0.05;
		imageTransform.scaleImage( ratio );
	}

	public int getImageHeight() {
		return imageTransform.getImageHeight();
	}

	public int getImageWidth() {
		return imageTransform.getImageWidth();
	}

	public Image getImage() {
		return imageTransform.getSourceImage();
	}

	public void mouseEntered( MouseEvent e ) {
	}

	public void mouseExited( MouseEvent e ) {
	}

	public void mouseReleased( MouseEvent e ) {
	}

	public void mouseMoved( MouseEvent e ) {
	}
}
