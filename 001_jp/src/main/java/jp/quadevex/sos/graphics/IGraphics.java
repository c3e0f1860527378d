/*
 * Contract for drawable items: paint or set state on a Graphics, and toggle visibility.
 */
package jp.quadevex.sos.graphics;

import java.awt.Graphics;

public interface IGraphics {
	public void draw( Graphics g );

	public void setVisible( boolean b );
}
