/*
 * Shows one GraphicsImage on a JObjectCanvas. The constructor registers that single instance as a
 * drawable. setImage swaps its picture and requests a repaint so the change shows.
 */
package jp.quadevex.sos.lib.canvas;

import java.awt.image.BufferedImage;

import jp.quadevex.sos.graphics.GraphicsImage;

/**
 * {@linkplain GraphicsImage GraphicsImage}が設定された{@linkplain IGraphicsContainer IGraphicsContainer}。
 * <p>{@code JGraphicsImageCanvas}は、{@linkplain GraphicsImage GraphicsImage}を一個だけ保持する。
 * GraphicsImageの管理をJGraphicsImageCanvasに委ねることで、クライアントプログラムのコードは、
 * 簡素になる。
 */
public class JGraphicsImageCanvas extends JObjectCanvas
{
	private GraphicsImage graphicsImage = new GraphicsImage();

	public JGraphicsImageCanvas()
	{
		addGraphicObject(graphicsImage);
	}

	public void setImage(BufferedImage img)
	{
		graphicsImage.setImage(img);
		repaint();
	}
}
