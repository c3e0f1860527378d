/*
 * A canvas with mouse controls driven by a Transform. A drag translates the view in screen pixels.
 * A click zooms by 2, or by 0.5 with the middle or right button, about the pointer. The wheel
 * scales about the canvas centre by 5 percent per notch. The constructor wraps the Transform's
 * AffineTransform in a GraphicsTransform as the drawable.
 */
package jp.quadevex.sos.lib.canvas;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import jp.quadevex.sos.graphics.canvas.PointerManager;
import jp.quadevex.sos.graphics.canvas.SizeManager;
import jp.quadevex.sos.lib.graphics.GraphicsTransform;

/**
 * {@linkplain Transform Transform} を表示する画面。
 * Transformを使い、画像を移動・拡大する機能を実装している。
 * JTransformCanvasの属性として、Transformを一個だけ持っている。
 */
public class JTransformCanvas extends JObjectCanvas
		implements MouseListener, MouseMotionListener, MouseWheelListener
{

	protected SizeManager sizeManager = new SizeManager();
	private PointerManager pointerManager = new PointerManager();
	protected Transform transform;

	public JTransformCanvas()
	{
		this(new Transform());
	}

	public JTransformCanvas(Transform transform)
	{
		this.transform = transform;
		// Only the AffineTransform is wrapped. The source size still has to be set through
		// setSourceSize before Transform methods that read it, such as locateCenter.
		addGraphicObject(new GraphicsTransform(transform.getAffineTransform()));
	}

	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		sizeManager.resized(width, height);

		if (transform != null)
		{
			// This also moves the Transform's canvasCenter to the new middle, so later
			// scale(ratio) calls from the wheel pivot there.
			transform.setDestSize(width, height);
			transform.translateScreen(sizeManager.deltaWidth,
					sizeManager.deltaHeight);
		}
	}

	public void setSourceSize(Dimension dim)
	{
		setSourceSize(dim.width, dim.height);
	}

	public void setSourceSize(int width, int height)
	{
		// The size is written into the Transform's Dimension, which is created on the first call.
		transform.setSourceSize(width, height);
	}

	public void setTransform(Transform graphicsTransform) {
		this.transform = graphicsTransform;
	}

	public Transform getTransform()
	{
		return transform;
	}

	// --- MouseListener interface ---
	public void mouseClicked(MouseEvent evt)
	{
		int modifier = evt.getModifiers();

		// 中・右ボタンのクリックで縮小する
		double rate = 2;
		if ((modifier & MouseEvent.BUTTON2_MASK) != 0
				|| (modifier & MouseEvent.BUTTON3_MASK) != 0)
			rate = 0.5;
		// For example, a left click at (200, 100) doubles magnification. The image point that was
		// under (200, 100) stays under it.
		transform.scale(rate, evt.getX(), evt.getY());
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	// --- MouseMotionListener interface ---
	public void mouseDragged(MouseEvent evt)
	{
		pointerManager.move(evt.getX(), evt.getY());
		// The deltas are screen pixels, so a given drag distance pans by the same amount on screen
		// at any zoom.
		transform.translateScreen(pointerManager.deltaX, pointerManager.deltaY);
	}

	public void mouseMoved(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent evt)
	{
		// A press records the start point so the first drag delta is measured from it.
		pointerManager.move(evt.getX(), evt.getY());
	}

	public void mouseWheelMoved(MouseWheelEvent evt)
	{
		// A rotation of 2 gives 1.1, and -1 gives 0.95.
		double ratio = 1 + evt.getWheelRotation() * 0.05;
		transform.scale(ratio);
	}

	public int getSourceHeight()
	{
		return transform.getSourceHeight();
	}

	public int getSourceWidth()
	{
		return transform.getSourceWidth();
	}

}
