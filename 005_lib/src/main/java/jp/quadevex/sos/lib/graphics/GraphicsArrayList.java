/*
 * A list of drawables that acts as one drawable. draw and setVisible pass the call to each
 * non-null element in index order, so later elements paint over earlier ones and inherit any
 * Graphics state those earlier elements set.
 */
package jp.quadevex.sos.lib.graphics;

import java.awt.Graphics;
import java.util.ArrayList;

/**
 * IGraphicsの配列、リスト。
 * コンテナクラス。
 *
 * @see IGraphics
 *
 */
public class GraphicsArrayList extends ArrayList<IGraphics> implements IGraphics{

	public void draw(Graphics g) {
		for(int i = 0; i < size(); i++){
			IGraphics graphics = get(i);
			if(graphics != null) graphics.draw(g);
		}
	}

	public void setVisible(boolean b) {
		for(int i = 0; i < size(); i++){
			IGraphics graphics = get(i);
			if(graphics != null) graphics.setVisible(b);
		}
	}

}
