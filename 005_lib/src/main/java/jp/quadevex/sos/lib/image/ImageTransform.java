package jp.quadevex.sos.lib.image;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.quadevex.sos.lib.graphics.IGraphics;

/**
 * Keeps an image-to-screen AffineTransform. Magnification is tracked separately from the
 * transform, and the inverse transform is cached.
 */
public class ImageTransform implements IGraphics{

	private Image sourceImage;
	private AffineTransform affineTransform = new AffineTransform();
	/**
	 * Null means the cached inverse is stale. Every method here that changes or replaces
	 * affineTransform sets this back to null.
	 */
	private AffineTransform inverseTransform = null;
	private double magnification;// 倍率 double

	// transient private attributes ///////////////////////////////////////////
	private transient Dimension dest;// 自分のsize
	// transform for mousePointing
	private transient Point2D.Double pointAtImage;
	private transient Point2D.Double pointAtScreen;
	private transient Point2D.Double canvasCenter;
	private transient Point2D.Double screenOffset;
	private transient AffineTransform screenMx;
	///////////////////////////////////////////////////////////////////

	public ImageTransform(){
		initTransient();
	}

	/** Constructor of class ImageTransofrm.
	 * 
	 * @param width a width of screen/canvas/destination
	 * @param height a height of screen/canvas/destination
	 * @param srcImg a source image
	 */
	public ImageTransform(int width, int height, Image srcImg){
		initTransient();
		// The size is set before setFullSrc, which divides the destination size by the image size.
		setDestSize(width, height);

		setImage(srcImg);
		if (srcImg != null){
			setFullSrc();
		}
	}

	public void initTransient(){
		dest = new Dimension();
		pointAtImage = new Point2D.Double();
		pointAtScreen = new Point2D.Double();
		canvasCenter = new Point2D.Double();
		screenOffset = new Point2D.Double();
		screenMx = new AffineTransform();
	}

	/**
	 * A null image is ignored and the previous image stays.
	 */
	public void setImage(Image img){
		if (img != null){
			sourceImage = img;
		}
	}

	/** Change size of screen/canvas/destination.<br>
	 * This method should be called before {@link #setFullSrc} and {@link #scaleImage}.
	 * @param width
	 * @param height
	 */
	public void setDestSize(int width, int height){
		dest.setSize(width, height);
		// For example, a 640x480 destination puts the center at (320, 240).
		canvasCenter.x = width/2.0;
		canvasCenter.y = height/2.0;
	}

	public Dimension getDestSize(){
		return dest;
	}

	/** Scale by the given ratio with keeping center of screen at same point.<br>
	 * 
	 * @param newRatio ratio applied to the current magnification
	 */
	public void scaleImage(double newRatio){
		scaleImage(newRatio, canvasCenter.x, canvasCenter.y);
	}

	/** Move to new magnification valu from current magnification.<br>
	 * 
	 * @param rate ratio applied to the current magnification
	 * @param screenX
	 * @param screenY
	 */
	public void scaleImage(double rate, double screenX, double screenY){
		// The factor multiplies the current value, so two calls with rate 2 give a magnification
		// of 4.
		magnification *= rate;// double
		// The screen point is mapped through the transform before it is scaled. Scaling about that
		// image point then keeps it under the same screen point.
		transformScreenToImage(screenX, screenY);

		// Scale about the given screen point
		affineTransform.translate(pointAtImage.x, pointAtImage.y);
		affineTransform.scale(rate, rate);
		affineTransform.translate(-pointAtImage.x, -pointAtImage.y);

		inverseTransform = null;
	}

	/**
	 * Resets magnification to 1 and centers the image on the canvas with no scale or rotation.
	 */
	public void locateCenter(){
		magnification = 1.0;
		affineTransform.setToTranslation(canvasCenter.x - getImageWidth()/2.0,
				canvasCenter.y - getImageHeight()/2.0);
		screenOffset.setLocation(
				canvasCenter.x,
				canvasCenter.y);
		inverseTransform = null;
	}

	/**
	 * Show a full image of source in a screen.
	 * This method should be called after {@link #setImage} and {@link #setDestSize}.
	 */
	public void setFullSrc(){
		locateCenter();
		// Fit ratio: a 1600x800 image in an 800x600 destination gives rw 0.5 and rh 0.75. Taking r
		// = 0.5 shows the whole image. Call this only with an image set, because a zero image
		// width gives an infinite ratio.
		double rw = dest.getWidth()/getImageWidth();
		double rh = dest.getHeight()/getImageHeight();
		double r = Math.min(rw, rh);
		scaleImage(r);
	}


	public int getImageWidth(){
		return sourceImage == null ? 0 : sourceImage.getWidth(null);
	}
	public int getImageHeight(){
		return sourceImage == null ? 0 : sourceImage.getHeight(null);
	}

	/* Draw accoridng to clip area
	 * 
	 * @param g
	 */
	public void drawImage(Graphics g, Rectangle bounds){
		g.setClip(bounds);
		draw(g);
	}

	public double getMagnification(){
		return magnification;
	}

	public void setMagnification(double value){
		magnification = 1.0;

		transformScreenToImage(canvasCenter.x, canvasCenter.y);
		// Drops any scale and rotation while keeping the image point now at the canvas center in
		// place.
		affineTransform.setToTranslation(
				canvasCenter.x - pointAtImage.x,
				canvasCenter.y - pointAtImage.y);

		screenOffset.setLocation(pointAtImage.x, pointAtImage.y);

		scaleImage(value);
	}

	/**
	 * 
	 * 
	 * @param dx deference of x of screen
	 * @param dy deference of y of screen
	 */
	public void translateScreen(double dx, double dy){
		screenMx.setToTranslation(dx, dy);
		// preConcatenate applies the shift after the existing transform, so dx and dy are screen
		// pixels whatever the zoom or rotation.
		affineTransform.preConcatenate(screenMx);

		screenOffset.x += dx;
		screenOffset.y += dy;
		inverseTransform = null;
	}

	/**
	 * The result goes into the shared pointAtImage. If the transform is not invertible, the
	 * exception is printed and pointAtImage keeps its previous value.
	 */
	private void transformScreenToImage(double screenX, double screenY){
		pointAtScreen.x = screenX;
		pointAtScreen.y = screenY;

		try{
			affineTransform.inverseTransform(pointAtScreen, pointAtImage);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The returned point is the shared pointAtImage and is overwritten by the next call, so copy
	 * it if it must be kept.
	 */
	public Point2D inverseTransform(Point source){
		try{
			affineTransform.inverseTransform(source, pointAtImage);// result is stored in the shared pointAtImage
		}catch (Exception e){
			e.printStackTrace();
		}
		return pointAtImage;
	}
	public Shape inverseTransform(Shape src){
		if (inverseTransform == null){
			try{
				inverseTransform = affineTransform.createInverse();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return inverseTransform.createTransformedShape(src);
	}

	/** Rotate source image about center of screen.
	 * 
	 * @param theta value in radian
	 */
	public void rotateImage(double theta){
		transformScreenToImage(canvasCenter.x, canvasCenter.y);
		// Rotating about the image point under the canvas center keeps that point fixed on screen.
		affineTransform.rotate(theta, pointAtImage.x, pointAtImage.y);
		inverseTransform = null;
	}

	/**
	 * Scales and rotates about the image point under the canvas center. The magnification field is
	 * multiplied by scaleRatio, as scaleImage does.
	 */
	public void deformImage(double theta, double scaleRatio){
		magnification *= scaleRatio;
		transformScreenToImage(canvasCenter.x, canvasCenter.y);
		affineTransform.translate(pointAtImage.x, pointAtImage.y);
		affineTransform.scale(scaleRatio, scaleRatio);
		affineTransform.rotate(theta);
		affineTransform.translate(-pointAtImage.x, -pointAtImage.y);
		inverseTransform = null;
	}

	public Point2D.Double getScreenOffset(){
		return screenOffset;
	}

	public boolean hasImage(){
		if (sourceImage != null){
			return true;
		}
		return false;
	}

	/** getVisibleBounds
	 * 
	 * @return
	 */
	public Rectangle2D.Double getVisibleBounds(){
		// x and y are the image point at the screen origin. The width and height assume no
		// rotation: an 800-pixel-wide screen at magnification 2 covers 400 image pixels.
		Rectangle2D.Double rect = new Rectangle2D.Double();

		transformScreenToImage(0, 0);
		rect.x = pointAtImage.x;
		rect.y = pointAtImage.y;

		rect.width = dest.getWidth()/magnification;
		rect.height = dest.getHeight()/magnification;

		return rect;
	}

	/** getVisibleBounds
	 * 
	 * @param scale カラムとラインの数を得るための値
	 * @return
	 */
	public Rectangle getVisibleBounds(int scale){
		Rectangle rect = new Rectangle();

		transformScreenToImage(0, 0);
		// Values are multiplied by scale before they are cut to int.
		rect.x = (int)(scale *pointAtImage.x);
		rect.y = (int)(scale *pointAtImage.y);

		rect.width = (int)(scale * dest.getWidth()/magnification);
		rect.height = (int)(scale * dest.getHeight()/magnification);

		return rect;
	}

	/**
	 * @return Returns the affineTransform.
	 */
	public AffineTransform getAffineTransform(){
		// Returns the live transform. Changing it directly does not clear the cached inverse.
		return affineTransform;
	}
	/**
	 * @param affineTransform The affineTransform to set.
	 */
	public void setAffineTransform(AffineTransform affineTransform){
		this.affineTransform = affineTransform;
		inverseTransform = null;
	}

	public void calcMagnification(){
		// getScaleX is the m00 element. After a rotation it equals scale × cos θ, so scale 2
		// rotated by 60° gives 1.
		magnification = affineTransform.getScaleX();
	}

	@Override
	public void draw(Graphics g){
		if (g != null && sourceImage != null){
			Graphics2D g2 = (Graphics2D)g;
			g2.drawImage(sourceImage, affineTransform, null);
		}
	}

	@Override
	public void setVisible(boolean b){
	}

	public Image getSourceImage(){
		return sourceImage;
	}
}
