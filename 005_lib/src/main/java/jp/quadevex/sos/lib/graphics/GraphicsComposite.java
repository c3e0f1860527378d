/*
 * A list entry that draws nothing but sets a Composite on the shared Graphics2D. That composite
 * then applies to every element drawn after it in the same list.
 */
package jp.quadevex.sos.lib.graphics;

import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 *　透明合成のように、透明性をもつGrapicsのフラグを設定するクラス。
 *　Graphicsリストに登録して合成するGraphicsに適用する。
 *
 */
public class GraphicsComposite implements IGraphics{

	private Composite composite;

	public GraphicsComposite(){
	}

	public GraphicsComposite(Composite composite){
		setComposite(composite);
	}

	public void setComposite(Composite composite){
		this.composite = composite;
	}

	public void draw(Graphics g) {
		// A null composite leaves the current one in place; the cast requires the Graphics to be a
		// Graphics2D.
		if(composite != null) {
			Graphics2D g2d = (Graphics2D)g;
			g2d.setComposite(composite);
		}
	}

	public void setVisible(boolean b) {
		//ただGraphics2Dに設定するものなのでsetVisibleは意味ない。
	}
}
