/*
 * Panel that paints an ordered list of drawable items over its background on each repaint and
 * exposes that list through IGraphicsContainer; classes in this package also reach the list
 * directly.
 */
package jp.quadevex.sos.graphics.canvas;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jp.quadevex.sos.graphics.GraphicsArrayList;
import jp.quadevex.sos.graphics.IGraphics;
import jp.quadevex.sos.graphics.IGraphicsContainer;

public class JObjectCanvas extends JPanel implements IGraphicsContainer {
	GraphicsArrayList graphicObjects = new GraphicsArrayList();

	public void paintComponent( Graphics g ) {
		super.paintComponent( g );
		// Items draw on a copy, so Swing's Graphics stays usable for the border and children.
		g = g.create();
		graphicObjects.draw( g );
		g.dispose();
	}

	@Override
	public int getObjectsSize() {
		return graphicObjects.size();
	}

	@Override
	public IGraphics getGraphicObject( int index ) {
		return graphicObjects.get( index );
	}

	@Override
	public void addGraphicObject( IGraphics graphicComponent ) {
		graphicObjects.add( graphicComponent );
	}

	@Override
	public void addGraphicObject( IGraphics graphicComponent, int index ) {
		// Only positions before the end are accepted, so with two items index 2 is rejected even
		// though it would append; a rejection prints the calling class and method, taken from
		// frame 1 of the trace.
		if ( index < graphicObjects.size() ) {
			graphicObjects.add( index, graphicComponent );
		} else {
			StackTraceElement e = new Exception().getStackTrace()[1];
			String name = e.getClassName() + " " + e.getMethodName();
			System.out.println( "index out of bounds at addGraphicObject from " + name );
		}
	}

	@Override
	public void removeGraphicObject( IGraphics graphicComponent ) {
		graphicObjects.remove( graphicComponent );
	}

	@Override
	public void removeGraphicObject( int index ) {
		graphicObjects.remove( index );
	}

	@Override
	public void clearGraphicObject() {
		graphicObjects.clear();
	}

	public void setSize( int x, int y ) {
		super.setSize( x, y );
		// The preferred size lets pack and layout managers keep the size set here.
		setPreferredSize( new Dimension( x, y ) );
	}

	public void repaintLater() {
		SwingUtilities.invokeLater( new Runnable() {

			@Override
			public void run() {
				repaint();
			}
		} );
	}

	public BufferedImage getScreenImage() {
		// A panel not yet given a size has a width or height of 0, and BufferedImage throws
		// IllegalArgumentException for that.
		BufferedImage img = new BufferedImage( getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB );
		graphicObjects.draw( img.getGraphics() );
		return img;
	}
}
