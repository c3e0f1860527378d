package jp.quadevex.sos.lib.graphics;

import java.awt.Graphics;

/**
 * JGraphicsCanvas用のGraphics用インターフェース
 *
 * 基本的に変数など持たない。
 * キャンバスに渡すオブジェクトが持つべき最小限のメソッド
 * The older canvases of jp.quadevex.sos.graphics draw these too.
 */
public interface IGraphics extends jp.quadevex.sos.graphics.IGraphics {
	/**
	 * Several implementations cast g to Graphics2D, so callers must pass one.
	 */
	void draw(Graphics g);
	/**
	 * Items that only set state on the Graphics implement this as a no-op.
	 */
	void setVisible(boolean b);
}
