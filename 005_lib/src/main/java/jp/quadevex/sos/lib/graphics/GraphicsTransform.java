/*
 * A list entry that concatenates its AffineTransform onto the current Graphics2D transform.
 * Entries therefore compose in list order, as with a translate to a pivot, then a rotation, then a
 * translate back.
 */
package jp.quadevex.sos.lib.graphics;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * Graphics2Dのtransfromを設定するクラス。
 *
 * 定型処理として、GraphicsArrayListに設定する項目の順序として、
 * １．（原点設定の）GraphicsTransform
 * ２．（回転の）GraphicsTransform
 * ３．（原点を戻す）GraphicsTransform
 */
public class GraphicsTransform implements IGraphics{

	private AffineTransform affineTransform;

	public GraphicsTransform(AffineTransform affineTransform){
		this.affineTransform = affineTransform;
	}

	public GraphicsTransform() {
		this(new AffineTransform());
	}

	/**
	 * Returns the live transform, so changing it alters what the next draw applies.
	 */
	public AffineTransform getTransform() {
		return affineTransform;
	}

	public void draw(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		g2d.transform(affineTransform);
	}

	public void setVisible(boolean b) {
		//ただGraphics2Dに設定するものなのでsetVisibleは意味ない。
	}

}
