/*
 * Gives subclasses a visible flag, true by default, changed through setVisible.
 */
package jp.quadevex.sos.lib.graphics;

public abstract class AbstractGraphics implements IGraphics, IVisible {

	protected boolean visible = true;

	public void setVisible(boolean b){
		visible = b;
	}
}
