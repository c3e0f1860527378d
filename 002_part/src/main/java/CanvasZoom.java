/*
 * Shows a rectangle of an ImageJ color image, srcRect, scaled to fill the canvas, with an Overlay
 * layer on top that is drawn from a per-pixel label map. setImage(ImagePlus) must come first,
 * because it creates the Overlay, the images and the graphics context that the other methods use.
 * A mouse press records the pixel color under the pointer and the start of a drag. Dragging pans
 * srcRect, and setMagnification zooms around the stored center. checkBounds keeps srcRect inside
 * the image and center in step with it.
 */
import ij.ImagePlus;
import ij.process.ColorProcessor;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.Arrays;

import jp.quadevex.sos.sort.FirstInFirstOut;

// Canvas showing a magnified, draggable view of an image with a selection overlay.
//
// CanvasZoom.setImage(imp);
//
public final class CanvasZoom  extends Canvas implements MouseListener,
    MouseMotionListener , Serializable {

  /**
   * Set by mousePressed to the image pixel under the pointer. updateMap() compares pixels against
   * it.
   */
  public Color color;
  private ImagePlus imp = null;
  private Image initImage = null;
  private Image overlayImage = null;
  private Overlay source = null;
  /**
   * Canvas pixels per image pixel.
   */
  private double magnification;
  private Image offImage = null;
  private Graphics gOff;
  private Rectangle2D.Double srcRect = new Rectangle2D.Double();
  private Point2D.Double center = new Point2D.Double();
  /**
   * Drag state shared by mousePressed and mouseDragged. The fields are static, so all instances
   * share it.
   */
  private static int oldX, oldY;
  private static double newSrcX, newSrcY, newWidth, newHeight;
  private static double stX, stY;


  public CanvasZoom() {
    addMouseListener(this);
    addMouseMotionListener(this);
  }

  public final double getMagnification() {
    return magnification;
  }

  public final int[] getPixels() {
    return (int[]) imp.getProcessor().getPixels();
  }

  public final double getSelectedArea() {
    return source.selectedArea;
  }

  public final String getTitle() {
    return imp.getTitle();
  }

  public final int[] getMap() {
    return source.map;
  }

  /**
   * Composes the unmagnified image with its overlay at full image size.
   */
  public final Image getLayeredImage() {
    Image temp = createImage(imp.getWidth(), imp.getHeight());
    Graphics g = temp.getGraphics();
    g.drawImage(initImage, 0, 0, null);
    g.drawImage(overlayImage, 0, 0, null);
    g.dispose();
    return temp;
  }

  /**
   * Set the magnification and recenter the source rectangle on the
   * current center.
   * @param magnification double
   */
  public final void setMagnification(double magnification) {
    this.magnification = magnification;
    // For example, a canvas 400 wide at magnification 2 shows 200 image pixels. With center.x at
    // 99.5, the rectangle then starts at x = 0.
    newWidth = getWidth()/magnification;
    newHeight = getHeight()/magnification;

    newSrcX = center.getX() - (newWidth -1) /2.0;
    newSrcY = center.getY() - (newHeight -1) / 2.0;
    srcRect.setRect(newSrcX, newSrcY, newWidth, newHeight);
    checkBounds();
    repaint();
    Thread.yield();
  }

  private final void checkBounds() {
    // Clamps each axis to the image before center is recomputed from the clamped rectangle.
    if (srcRect.x < 0) srcRect.x = 0;
    else if (srcRect.x + srcRect.width > (double) imp.getWidth())
      srcRect.x = (double) imp.getWidth() - srcRect.width;

    if (srcRect.y < 0) srcRect.y = 0;
    else if (srcRect.y + srcRect.height > (double) imp.getHeight())
      srcRect.y = (double) imp.getHeight() - srcRect.height;
    center.setLocation(srcRect.x + (srcRect.width-1)/2.0,
                       srcRect.y + (srcRect.height-1)/2.0);
  }


  public final void setImage(ImagePlus imp){
    this.imp = imp;
    initImage = imp.getImage();
    center.setLocation((imp.getWidth()-1)/2.0, (imp.getHeight()-1)/2.0);
    // The whole image is shown, as the magnification below fits it.
    srcRect.setRect(0, 0, imp.getWidth(), imp.getHeight());
    // The smaller scale is chosen so the whole image fits, and the other canvas side shrinks to
    // match. For example, an 800×400 image on a 400×400 canvas gives magnification 0.5 and a
    // canvas height of 200.
    double scaleX = 1.0 * getWidth() / (double) imp.getWidth();
    double scaleY = 1.0 * getHeight() / (double) imp.getHeight();
    if (scaleX < scaleY) {
      magnification = scaleX;
      setSize(getWidth(), (int) Math.round(imp.getHeight() * magnification));
    }
    else {
      magnification = scaleY;
      setSize((int) Math.round(imp.getWidth() * magnification), getHeight());
    }
    source = new Overlay(imp.getWidth(), imp.getHeight());
    overlayImage = createImage(source.getMemoryImageSource());
    // Created after setSize, so its size follows the resized canvas.
    offImage = createImage(getWidth(), getHeight());
    gOff = offImage.getGraphics();
  }

  public final void setImage(ColorProcessor cp) {
    // Shows the processor's image directly in place of the composed view.
    offImage = cp.createImage();
    paint(getGraphics());
  }

  public final void clearImage() {
    offImage = null;
    getGraphics().clearRect(0, 0, getWidth(), getHeight());
  }

  public final Image getOffImage() {
    return offImage;
  }

  public final void updateMap() {
    int[] pixels = (int[]) imp.getProcessor().getPixels();
    int selectionColor = color.getRGB();
    // Labels a pixel 0 when it equals the picked color exactly and -1 otherwise. color must have
    // been set by a mouse press.
    for (int i = 0; i < pixels.length; i++) {
      if (pixels[i] == selectionColor) source.map[i] = 0;
      else source.map[i] = -1;
    }
  }

  public final void updateMap(FirstInFirstOut[] fifos) {
    // Drains every queue. Each pixel index in queue i gets label i, so a pixel in several queues
    // keeps the last label and unlisted pixels stay at -1.
    Arrays.fill(source.map, -1);
    for (int i = 0; i < fifos.length; i++) {
      while (fifos[i].isEmpty() == false) {
        source.map[fifos[i].get()] = i;
      }
    }
  }

  public final void updateMap(FirstInFirstOut fifoLoc, FirstInFirstOut fifoIndex) {
    Arrays.fill(source.map, -1);
    while (fifoLoc.isEmpty() == false) {
      // The queues are read in lockstep: each location takes the next index as its label.
      // fifoIndex must hold at least as many entries as fifoLoc.
      source.map[fifoLoc.get()] = fifoIndex.get();
    }
  }


  public final void clearOverlay() {
    source.clearImage();
  }

  public final void paint(int alpha, int[] currentColors) {
    source.make(alpha, currentColors);
    paint(getGraphics());
  }

  public final void updateOverlay(int alpha, int currentColor) {
    source.make(alpha, currentColor);
    update(getGraphics());
  }

  public final void updateOverlay(int alpha, int[] currentColors) {
    source.make(alpha, currentColors);
    update(getGraphics());
  }

  public final void setInvert(boolean value) {
    source.setInvert(value);
    source.clearImage();
  }

  public void update(Graphics g) {
    if (initImage != null) {
      // Draws the srcRect region scaled onto the whole canvas, first the image and then the
      // overlay. The source corners are truncated to whole pixels.
      gOff.drawImage(initImage, 0, 0, getWidth(), getHeight(),
                     (int) srcRect.x, (int) srcRect.y,
                     (int) (srcRect.x + srcRect.width),
                     (int) (srcRect.y + srcRect.height), null);
    }
    if (overlayImage != null) {
      gOff.drawImage(overlayImage, 0, 0, getWidth(), getHeight(),
                     (int) srcRect.x, (int) srcRect.y,
                     (int) (srcRect.x + srcRect.width),
                     (int) (srcRect.y + srcRect.height), null);
    }
    paint(g);
  }

  public void paint(Graphics g) {
    g.drawImage(offImage, 0, 0, null);
  }

  public void mouseClicked(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}

  public void mousePressed(MouseEvent e) {
    if (imp == null) return;
    oldX = e.getX();
    oldY = e.getY();
    stX = srcRect.x;
    stY = srcRect.y;

    // Canvas position to image pixel: srcRect origin plus the mouse offset divided by the
    // magnification.
    int imageX = (int) (stX + oldX/magnification);
    int imageY = (int) (stY + oldY/magnification);
    ColorProcessor cp = (ColorProcessor) imp.getProcessor();
    color = cp.getColor(imageX, imageY);
  }

  public void mouseReleased(MouseEvent e) {}

  public void mouseDragged(MouseEvent e) {
    if (imp == null) return;
    // The view moves against the drag. At magnification 2, dragging 10 pixels right lowers
    // srcRect.x by 5 image pixels from where the press began.
    double deltaX = (oldX - e.getX())/magnification;
    double deltaY = (oldY - e.getY())/magnification;
    srcRect.x = stX + deltaX;
    srcRect.y = stY + deltaY;
    checkBounds();
    repaint();
    Thread.yield();
  }

  public void mouseMoved(MouseEvent e) {}

}
