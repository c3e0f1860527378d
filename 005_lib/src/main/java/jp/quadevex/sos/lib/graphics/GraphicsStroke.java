/*
 * A list entry that sets a stroke on the Graphics2D, so it affects lines drawn by the entries
 * after it in the same list.
 */
package jp.quadevex.sos.lib.graphics;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * 線種を設定するクラス。
 * Graphicsリストに登録して使う。
 *
 *
 */
public class GraphicsStroke implements IGraphics{

	/**
	 * One-pixel line with butt caps, drawn 2 units on and 2 off, with the dash pattern starting 4
	 * units in.
	 */
	static public final BasicStroke dash = new BasicStroke(1.0f,
												BasicStroke.CAP_BUTT,
												BasicStroke.JOIN_MITER,
												2.0f,
												new float[]{2.0f,2.0f},
												4.0f);

	static public final BasicStroke basic = new BasicStroke();

	private Stroke stroke;

	public GraphicsStroke(Stroke stroke) {
		setStroke(stroke);
	}

	public void draw(Graphics g) {
		Graphics2D g2d = (Graphics2D)g;
		g2d.setStroke(stroke);
	}

	public void setStroke(Stroke stroke){
		 this.stroke = stroke;
	}

	public void setVisible(boolean b) {
		//ただGraphics2Dに設定するものなのでsetVisibleは意味ない。
	}
}
