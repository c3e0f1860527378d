/*
 * Base class for drawable items that keep a visibility flag, true by default, for their draw
 * method to check.
 */
package jp.quadevex.sos.graphics;

public abstract class AbstractGraphics implements IGraphics, IVisible {
	protected boolean visible = true;

	public void setVisible( boolean b ) {
		this.visible = b;
	}
}
