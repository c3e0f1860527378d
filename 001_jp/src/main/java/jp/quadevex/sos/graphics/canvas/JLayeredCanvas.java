/*
 * Layered pane that keeps itself and its children the same size. It listens to its own resizes and
 * to those of children added while size linking is on. It grows the size on the sides chosen by
 * fill to at least the pane's own, applies that size to every child and to its preferred size,
 * then repacks its window. Coordinate and size queries go to an ImageTransform that must be set
 * first.
 */
package jp.quadevex.sos.graphics.canvas;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.Point2D;

import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

import jp.quadevex.sos.lib.image.ImageTransform;

public class JLayeredCanvas extends JLayeredPane implements ComponentListener {
	public enum FILL {
		NONE,
		HORIZONTAL,
		VERTICAL,
		BOTH,;
	}

	private ImageTransform imageTransform;
	private FILL fill = FILL.BOTH;
	private boolean sizeLinked = true;

	public JLayeredCanvas() {
		addComponentListener( this );
	}

	public void setImageTransform( ImageTransform imageTransform ) {
		this.imageTransform = imageTransform;
	}

	public Point2D inverseTransform( Point point ) {
		// Throws NullPointerException until setImageTransform has been called.
		return imageTransform.inverseTransform( point );
	}

	public Shape inverseTransform( Rectangle rect ) {
		return imageTransform.inverseTransform( rect );
	}

	@Override
	public Component add( Component comp ) {
		// Only this one-argument add registers the listener, and changing sizeLinked affects only
		// later adds.
		if ( sizeLinked ) {
			comp.addComponentListener( this );
		}

		return super.add( comp );
	}

	@Override
	public void componentResized( ComponentEvent e ) {
		Component c = e.getComponent();
		// The source may be this pane or a child; e.g. with a 400x300 pane and a child resized to
		// 200x500, BOTH and HORIZONTAL give 400x500, while VERTICAL and NONE give 200x500.
		Dimension size = calcSize( c.getSize() );

		for ( int i = 0; i < getComponentCount(); i++ ) {
			Component comp = getComponent( i );
			comp.setSize( size );
		}
		setPreferredSize( size );

		// Once the pane is inside a window, pack refits it to the new preferred size.
		Window w = SwingUtilities.getWindowAncestor( this );
		if ( w != null ) {
			w.pack();
		}
	}

	// fill の向きに応じて、このパネルより小さい辺をパネルの大きさまで広げる
	private Dimension calcSize( Dimension size ) {
		Dimension result = new Dimension( size.width, size.height );// copy

		switch ( fill ) {
		case HORIZONTAL:
			adjustWidth( result );
			break;
		case VERTICAL:
			adjustHeight( result );
			break;
		case BOTH:
			adjustWidth( result );
			adjustHeight( result );
			break;
		default:
			break;
		}

		return result;
	}

	// 小さい場合にthis.sizeにあわせる
	private void adjustHeight( Dimension result ) {
		if ( getHeight() > result.height ) {
			result.height = getHeight();
		}
	}

	private void adjustWidth( Dimension result ) {
		if ( getWidth() > result.width ) {
			result.width = getWidth();
		}
	}

	@Override
	public void componentMoved( ComponentEvent e ) {
	}// nothing

	@Override
	public void componentShown( ComponentEvent e ) {
	}// nothing

	@Override
	public void componentHidden( ComponentEvent e ) {
	}// nothing

	public int getCoreWidth() {
		return imageTransform.getImageWidth();
	}

	public int getCoreHeight() {
		return imageTransform.getImageHeight();
	}

	public void setSizeLinked( boolean sizeLinked ) {
		this.sizeLinked = sizeLinked;
	}
}
