/*
 * Displays an image through one ImageTransform, which the canvas both draws and changes in
 * response to mouse input. A press records the pointer, and each later drag moves the view by the
 * pointer delta. A click zooms by 2, or by 0.5 at the pointer, and the wheel scales by 5 percent
 * per notch. setBounds keeps the transform's destination size equal to the component's size and
 * shifts the view by the size change that SizeManager reports. The constructor does not register
 * the canvas as its own mouse listener.
 */
package jp.quadevex.sos.lib.canvas;

import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;

import jp.quadevex.sos.graphics.canvas.PointerManager;
import jp.quadevex.sos.graphics.canvas.SizeManager;
import jp.quadevex.sos.lib.image.ImageTransform;

/**
 * {@linkplain ImageTransform} を表示する画面。{@linkplain ImageTransform} を使い、画像を移動・拡大する機能を
 * 実装している。JImageCanvasの属性として、{@linkplain ImageTransform ImageTransform}を一個だけ持っている。
 *
 */
public class JImageCanvas extends JObjectCanvas
		implements MouseListener, MouseMotionListener, MouseWheelListener
{
	protected SizeManager sizeManager = new SizeManager();
	private PointerManager pointerManager = new PointerManager();
	protected ImageTransform imageTransform;

	public JImageCanvas()
	{
		this(new ImageTransform());
	}

	public JImageCanvas(ImageTransform imageTransform)
	{
		this.imageTransform = imageTransform;
		addGraphicObject(imageTransform);
	}

	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		sizeManager.resized(width, height);

		if (imageTransform != null)
		{
			// The transform gets the new canvas size before the shift, so later centre-based
			// operations use the new middle.
			imageTransform.setDestSize(width, height);
			imageTransform.translateScreen(sizeManager.deltaWidth,
					sizeManager.deltaHeight);
		}
	}

	public void setImage(Image img)
	{
		// The destination size is refreshed from the component first, so it is current when the
		// image is set even if setBounds has not run since the transform was created.
		imageTransform.setDestSize(getWidth(), getHeight());
		imageTransform.setImage(img);
	}

	public BufferedImage getScreenImage()
	{
		// This draws only the ImageTransform, not other graphic objects, onto a transparent ARGB
		// image of the component's size. A zero width or height makes the BufferedImage
		// constructor throw IllegalArgumentException.
		BufferedImage img = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		imageTransform.draw(img.getGraphics());
		return img;
	}

	public void setImageTransform(ImageTransform imageTransform) {
		this.imageTransform = imageTransform;
	}

	public ImageTransform getImageTransform()
	{
		return imageTransform;
	}

	// --- MouseListener interface ---
	public void mouseClicked(MouseEvent evt)
	{
		int modifier = evt.getModifiers();

		// 中・右ボタンのクリックで縮小する
		double rate = 2;
		// A click with the middle or right button zooms out, and any other click doubles. For
		// example, a right click at (100, 50) calls scaleImage(0.5, 100, 50).
		if ((modifier & MouseEvent.BUTTON2_MASK) != 0
				|| (modifier & MouseEvent.BUTTON3_MASK) != 0)
			rate = 0.5;
		imageTransform.scaleImage(rate, evt.getX(), evt.getY());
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
		// move runs first, so the deltaX and deltaY it leaves are measured from the previous press
		// or drag event.
		pointerManager.move(evt.getX(), evt.getY());
		imageTransform.translateScreen(pointerManager.deltaX, pointerManager.deltaY);
	}

	public void mouseMoved(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent evt)
	{
		// A press only records the position, so the first drag of a gesture is measured from here
		// rather than from where the last drag ended.
		pointerManager.move(evt.getX(), evt.getY());
	}

	public void mouseWheelMoved(MouseWheelEvent evt)
	{
		// A rotation of 1 gives 1.05, -1 gives 0.95 and 3 gives 1.15. A rotation of -20 gives 0,
		// and any rotation below that gives a negative ratio.
		double ratio = 1 + evt.getWheelRotation() * 0.05;
		imageTransform.scaleImage(ratio);
	}

	public int getImageHeight()
	{
		return imageTransform.getImageHeight();
	}

	public int getImageWidth()
	{
		return imageTransform.getImageWidth();
	}

	public Image getImage() {
		return imageTransform.getSourceImage();
	}

}
