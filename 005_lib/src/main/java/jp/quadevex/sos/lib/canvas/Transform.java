/*
 * Holds one AffineTransform that maps image coordinates to screen coordinates, and the state
 * needed to pan, zoom and rotate it. Zooms and rotations first invert the current matrix to find
 * the image point under a screen pivot. They then compose translate, scale or rotate, and
 * translate back around that point, so the point stays fixed on screen. Pans pre-concatenate a
 * screen translation and add to screenOffset. setDestSize sets canvasCenter, which is the default
 * pivot, and sourceSize must be set before locateCenter or setFullSrc. Every matrix change clears
 * the cached inverse used by inverseTransform(Shape).
 */
package jp.quadevex.sos.lib.canvas;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * スクロール、拡大、回転などを実装したクラス。
 * <p>アフィン変換として、java.awt.geom.AffineTransformを使用している。
 * {@link java.awt.geom.AffineTransform#setToIdentity()}で、変換行列を単位行列に戻し、
 * {@link java.awt.geom.AffineTransform#setToTranslation(double, double)}でスクロール。
 * {@link java.awt.geom.AffineTransform#scale(double, double)}で拡大。
 * {@link java.awt.geom.AffineTransform#rotate(double)}で回転させることで、
 * 各種の操作を実現している。
 * <ul>
 * <li>Screen座標系 {@linkplain #pointAtScreen pointAtScreen}、{@linkplain #screenOffset screenOffset}
 * 画面上のx,y座標を保持する
 * <li>Image座標系 {@linkplain #pointAtImage pointAtImage}
 * <li>Canvas座標系 {@linkplain #canvasCenter canvasCenter} 表示領域の中心を指す。
 * </ul>
 */
public class Transform
{
	private AffineTransform affineTransform = new AffineTransform();
	private AffineTransform inverseTransform = null;
	/**
	 * Starts at 0, and scale and deformImage only multiply it, so locateCenter, restore,
	 * setMagnification or calcMagnification must set it first. It ignores rotation.
	 */
	private double magnification; //拡大率

	// 以下のメンバは、initTransient()で生成される。
	private transient Dimension sourceSize;		// 内容画像の大きさ
	private transient Dimension destinationSize;			// 表示領域の大きさ（ウィンドウの大きさ）
	private transient Point2D.Double pointAtImage;
	private transient Point2D.Double pointAtScreen;
	private transient Point2D.Double canvasCenter;	// Canvasの中心点。
	private transient Point2D.Double screenOffset;
	private transient AffineTransform screenMx;

	public Transform()
	{
		// Only the transient helpers are created here; sourceSize stays null until setSourceSize.
		initTransient();
	}

	public Transform(int width, int height)
	{
		initTransient();
		setDestSize(width, height);
		if (sourceSize != null)
			setFullSrc();
	}

	public void initTransient()
	{
		destinationSize = new Dimension();
		pointAtImage = new Point2D.Double();
		pointAtScreen = new Point2D.Double();
		canvasCenter = new Point2D.Double();
		screenOffset = new Point2D.Double();
		screenMx = new AffineTransform();
	}

	public void setDestSize(int width, int height)
	{
		destinationSize.setSize(width, height);
		// For example, 800x601 gives the centre (400, 300.5), because dividing by 2.0 keeps the
		// half pixel.
		canvasCenter.x = width / 2.0;
		canvasCenter.y = height / 2.0;
	}

	public Dimension getDestSize() {
		return destinationSize;
	}

	/**
	 * 指定された拡大率で、画像を拡大・縮小する。（キャンバス中心）
	 * @param newRatio
	 */
	public void scale(double newRatio)
	{
		scale(newRatio, canvasCenter.x, canvasCenter.y);
	}

	/**
	 * 指定されたスクリーン上の点を中心に、画像を拡大・縮小する。
	 * @param rate
	 * @param screenX
	 * @param screenY
	 */
	public void scale(double rate, double screenX, double screenY)
	{
		magnification *= rate;

		// This must come before the matrix changes, because it inverts the current matrix.
		transformScreenToImage(screenX, screenY);
		// The operations are composed on the right, giving M' = M·T(p)·S·T(-p), so M'(p) = M(p).
		// For example, from identity with rate 2 at screen (100, 50), p is (100, 50) and image (0,
		// 0) moves to (-100, -50).
		affineTransform.translate(pointAtImage.x, pointAtImage.y);
		affineTransform.scale(rate, rate);
		affineTransform.translate(-pointAtImage.x, -pointAtImage.y);

		inverseTransform = null;
	}

	/**
	 * 拡大率を1にし、画像の中心がcanvasの中心になるように、x,y座標を移動させる。
	 */
	public void locateCenter()
	{
		magnification = 1.0;

		// For example, with a canvas of 800x600 and an image of 200x100, the translation is (300,
		// 250), which puts the image's middle at (400, 300). setToTranslation discards any earlier
		// scale or rotation.
		double dx = canvasCenter.x -  sourceSize.width/2.0;
		double dy = canvasCenter.y -  sourceSize.height/2.0;
		affineTransform.setToTranslation(dx, dy);

		screenOffset.setLocation(canvasCenter.x, canvasCenter.y);
		inverseTransform = null;
	}

	/**
	 * 縦、又は横に、画面一杯に表示されるようにする。
	 */
	public void setFullSrc()
	{
		locateCenter();

		// For example, with a canvas of 800x600 and an image of 1600x400, rw is 0.5 and rh is 1.5.
		// The image is scaled by 0.5 about the canvas centre, so the width fills the canvas and
		// bands remain above and below.
		double rw = 1.0 * destinationSize.getWidth() / sourceSize.width;
		double rh = 1.0 * destinationSize.getHeight() / sourceSize.height;
		scale(Math.min(rw, rh));
	}

	public double getMagnification() {
		return magnification;
	}

	public void setMagnification(double magnification)
	{
		this.magnification = 1.0;
		// The image point under the canvas centre is found with the old matrix. A pure translation
		// then puts that point back at the centre, dropping scale and rotation, so the following
		// scale applies the argument as an absolute factor.
		transformScreenToImage(canvasCenter.x, canvasCenter.y);
		affineTransform.setToTranslation(canvasCenter.x-pointAtImage.x, canvasCenter.y-pointAtImage.y);
		screenOffset.setLocation(pointAtImage.x, pointAtImage.y);
		scale(magnification);
	}

	/**
	 * マウスドラッグのために、連続して呼び出される。
	 * @param dx
	 * @param dy
	 */
	public void translateScreen(double dx, double dy)
	{
		screenMx.setToTranslation(dx, dy);
		// preConcatenate applies the shift after the existing mapping, so dx 10 moves the picture
		// 10 screen pixels at any magnification.
		affineTransform.preConcatenate(screenMx);

		screenOffset.x += dx;
		screenOffset.y += dy;

		inverseTransform = null;
	}

	/**
	 * Screen座標系でscreenX,screenY位置の画像座標を求める。pointAtImageに格納する。
	 * @param screenX
	 * @param screenY
	 */
	private void transformScreenToImage(double screenX, double screenY)
	{
		pointAtScreen.x = screenX;
		pointAtScreen.y = screenY;

		try
		{
			// For a non-invertible matrix, such as one scaled by 0, the stack trace is printed and
			// callers go on with whatever pointAtImage already holds.
			affineTransform.inverseTransform(pointAtScreen, pointAtImage);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public java.awt.Point inverseTransform(Point source)
	{
		Point p = new Point();
		try
		{
			// The result goes into a Point, which rounds it, so (10.6, 3.2) becomes (11, 3). If
			// the matrix cannot be inverted, p stays at (0, 0).
			affineTransform.inverseTransform(source, p);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return p;
	}

	public Shape inverseTransform(Shape src) {
		// The inverse is cached; scale, locateCenter, translateScreen, rotateImage, deformImage,
		// setAffineTransform and restore clear it.
		if (inverseTransform == null)
		{
			try {
				inverseTransform = affineTransform.createInverse();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return inverseTransform.createTransformedShape(src);
	}

	public void rotateImage(double theta)
	{
		transformScreenToImage(canvasCenter.x, canvasCenter.y);
		// The pivot is the image point under the canvas centre, so the picture turns about the
		// middle of the view.
		affineTransform.rotate(theta, pointAtImage.x, pointAtImage.y);

		inverseTransform = null;
	}

	/**
	 * キャンバスの中心を中心に、変形させる。
	 * @param theta
	 * @param scaleRatio
	 */
	public void deformImage(double theta, double scaleRatio)
	{
		magnification *= scaleRatio;
		transformScreenToImage(canvasCenter.x, canvasCenter.y);
		// This uses the same pivot construction as scale, with a rotation applied after the scale,
		// and both happen about the canvas centre.
		affineTransform.translate(pointAtImage.x, pointAtImage.y);
		affineTransform.scale(scaleRatio, scaleRatio);
		affineTransform.rotate(theta);
		affineTransform.translate(-pointAtImage.x, -pointAtImage.y);

		inverseTransform = null;
	}

	/**
	 * スクリーン上の移動量の累計を返す。
	 * @return screen offset
	 */
	public Point2D.Double getScreenOffset() {
		// The live object is returned, so a caller's edits change the stored offset.
		return screenOffset;
	}

	/**
	 * スクリーン上に表示される領域（画面上のフレーム）を表すRectangle2D.Doubleを返す。
	 * rect.x-y座標は、拡大率を考慮して、画像上の左上座標を表す。
	 * @return rectangle on image
	 */
	public Rectangle2D.Double getVisibleBounds()
	{
		Rectangle2D.Double rect = new Rectangle2D.Double();
		// x and y give the image point under the screen's top-left corner. Width and height divide
		// the view size by magnification, so 800x600 at 2 gives 400x300.
		transformScreenToImage(0, 0);
		rect.x = pointAtImage.x;
		rect.y = pointAtImage.y;
		rect.width = destinationSize.getWidth() / magnification;
		rect.height = destinationSize.getHeight() / magnification;
		return rect;
	}

	/**
	 * Get visible bounds in rectangle.
	 * It is the same as {@linkplain #getVisibleBounds()},
	 * but returned as integer type and scaled.
	 *
	 * @param scale
	 * @return rectangle on image, scaled
	 */
	public Rectangle getVisibleBounds(int scale)
	{
		Rectangle rect = new Rectangle();
		transformScreenToImage(0, 0);
		// The scale is applied before the int cast truncates, so x 12.7 with scale 2 becomes 25.
		rect.x = (int)(scale * pointAtImage.x);
		rect.y = (int)(scale * pointAtImage.y);
		rect.width = (int)(scale * destinationSize.getWidth() / magnification);
		rect.height = (int)(scale * destinationSize.getHeight() / magnification);
		return rect;
	}

	public AffineTransform getAffineTransform()
	{
		return affineTransform;
	}

	public void setAffineTransform(AffineTransform transform) {
		// The given object is stored as is, and magnification is not recomputed; calcMagnification
		// can do that.
		this.affineTransform = transform;
		inverseTransform = null;
	}

	/**
	 * 外部から、直接、affineTransformを操作するとき用。
	 */
	public void calcMagnification()
	{
		// getScaleX is the matrix's m00, so it equals the zoom only when there is no rotation. At
		// 90 degrees it is about 0.
		magnification = affineTransform.getScaleX();
	}

	public void setSourceSize(Dimension size) {
		// The caller's Dimension itself is stored, so later setSourceSize(int, int) calls write
		// into that object.
		sourceSize = size;
	}

	public void setSourceSize(int width, int height)
	{
		if (sourceSize == null)
			sourceSize = new Dimension(width, height);
		else
			sourceSize.setSize(width, height);
	}

	public int getSourceWidth()
	{
		if (sourceSize == null)
			return 0;
		return sourceSize.width;
	}

	public int getSourceHeight()
	{
		if (sourceSize == null)
			return 0;
		return sourceSize.height;
	}

	/**
	 * 変換マトリックスを単位行列にする。
	 */
	public void restore()
	{
		// screenOffset and both sizes are left unchanged.
		affineTransform.setToIdentity();
		magnification = 1.0;
		inverseTransform = null;
	}

	public Shape transform(Shape shape)
	{
		// This maps a shape from image coordinates to screen coordinates; inverseTransform does
		// the reverse.
		return affineTransform.createTransformedShape(shape);
	}
}
