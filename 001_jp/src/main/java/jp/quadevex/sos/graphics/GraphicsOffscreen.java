/*
 * Renders a list of items into an off-screen ARGB image and paints that image while visible.
 * create must run first, because until then update does nothing and draw has no image. Each add
 * redraws every item onto the existing pixels, while remove and clear change only the list.
 */
package jp.quadevex.sos.graphics;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class GraphicsOffscreen extends AbstractGraphics implements IGraphicsContainer {
	private BufferedImage imgOffscreen;
	private GraphicsArrayList graphicObjects = new GraphicsArrayList();

	public void draw( Graphics g ) {
		if ( visible )
			g.drawImage( imgOffscreen, 0, 0, null );
	}

	public void create( int width, int height ) {
		imgOffscreen = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
	}

	public void update() {
		if ( imgOffscreen != null ) {
			// Each update gets a fresh Graphics, so transform, stroke or composite items in the
			// list start from defaults every time.
			Graphics g = imgOffscreen.getGraphics();
			for ( int i = 0; i < graphicObjects.size(); i++ ) {
				graphicObjects.get( i ).draw( g );
			}
		}
	}

	@Override
	public void addGraphicObject( IGraphics obj ) {
		graphicObjects.add( obj );
		update();
	}

	public void addGraphicObject( IGraphics obj, int i ) {
		graphicObjects.add( i, obj );
		update();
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
}
