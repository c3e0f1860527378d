/*
 * Ordered list of drawable items that is itself one item, passing drawing and visibility to each
 * non-null entry in index order.
 */
package jp.quadevex.sos.graphics;

import java.awt.Graphics;
import java.util.ArrayList;

public class GraphicsArrayList extends ArrayList<IGraphics> implements IGraphics {
	public void draw( Graphics g ) {
		// Later entries paint over earlier ones, and entries that set state on g affect every
		// entry drawn after them.
		for ( int i = 0; i < size(); i++ ) {
			IGraphics graphics = get( i );
			if ( graphics != null ) {
				graphics.draw( g );
			}
		}
	}

	public void setVisible( boolean b ) {
		for ( int i = 0; i < size(); i++ ) {
			IGraphics graphics = get( i );
			if ( graphics != null ) {
				graphics.setVisible( b );
			}
		}
	}
}
