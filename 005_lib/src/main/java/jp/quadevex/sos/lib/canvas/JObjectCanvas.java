/*
 * A panel that paints a GraphicsArrayList of IGraphics objects after the normal Swing background
 * painting. Subclasses register what they draw through addGraphicObject, usually in their
 * constructors. repaintLater queues a repaint on the event dispatch thread for callers on other
 * threads. getScreenImage renders the same list into an off-screen image.
 */
package jp.quadevex.sos.lib.canvas;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jp.quadevex.sos.lib.graphics.GraphicsArrayList;
import jp.quadevex.sos.lib.graphics.IGraphics;

/**
 * IGraphics を保持している。
 * 設定されたIGraphicsを表示する。
 *
 */
public class JObjectCanvas extends JPanel implements IGraphicsContainer
{
	/**
	 * The list is package-private, so other classes in this package can reach it directly.
	 */
	GraphicsArrayList graphicObjects = new GraphicsArrayList();

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// The objects draw on a copy, so the transforms they set stay off Swing's Graphics, which
		// still paints the border and children.
		Graphics copy = g.create();
		graphicObjects.draw(copy);
		copy.dispose();
	}

	public int getObjectsSize() {
		return graphicObjects.size();
	}

	public IGraphics getGraphicObject(int index) {
		return graphicObjects.get(index);
	}

	public void addGraphicObject(IGraphics graphicComponent) {
		graphicObjects.add(graphicComponent);
	}

	public void addGraphicObject(int index, IGraphics graphicComponent) {
		graphicObjects.add(index, graphicComponent);
	}

	public void removeGraphicObject(IGraphics graphicComponent) {
		graphicObjects.remove(graphicComponent);
	}

	public void removeGraphicObject(int index) {
		graphicObjects.remove(index);
	}

	public void clearGraphicObject() {
		graphicObjects.clear();
	}

	public void setSize(int x, int y)
	{
		super.setSize(x, y);
		// The preferred size is set as well, so layout managers and pack keep this size instead of
		// computing their own.
		setPreferredSize(new Dimension(x, y));
	}

	public void repaintLater() {

		// イベントディスパッチスレッドで再描画する
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				repaint();
			}
		});

	}

	public BufferedImage getScreenImage()
	{
		// Unlike paintComponent, this draws straight onto the image with no background, leaving
		// unpainted pixels transparent. A zero width or height makes the BufferedImage constructor
		// throw.
		BufferedImage img = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		graphicObjects.draw(img.getGraphics());
		return img;
	}
}
