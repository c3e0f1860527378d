/*
 * Projects color samples onto a plane spanned by two eigenvector rows, scales that plane to canvas
 * pixels, and draws the samples, cluster colors, log histograms and the ellipses of unit
 * covariances into an off-screen image that paint copies to the screen. The calls depend on order:
 * setParameters or setLocation builds the sample locations and bounds, setScale derives the scale
 * factors, the weight projection and the offsets from them, setPixels converts the samples to
 * pixel positions, and makeImage creates the images that every overlay and update method draws
 * into. The weight matrix maps any three-component color to the same pixel grid as the samples.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.geom.Rectangle2D;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.Serializable;
import java.util.Arrays;

import jp.quadevex.sos.lib.colorspace.ColorVector;
import jp.quadevex.sos.lib.math.MathMatrix;
import jp.quadevex.sos.lib.math.MathVector;

public class CanvasSpace extends Canvas implements Serializable{

  public static final int INIT_IMAGE = 0;
  public static final int OFF_IMAGE  = 1;
  /**
   * Cluster colors are chosen by cluster index modulo four, so cluster 5 is drawn in green.
   */
  private static final Color[] unitColor = {Color.red, Color.green, new Color(100, 120, 255), Color.yellow};
  /**
   * Thirty-two points on the unit circle. Each ellipse is drawn as a closed polygon through them.
   */
  private static double[][] pos = new double[32][2];
  private static double ln10 = Math.log(10);
  /**
   * Pixel position of each sample, filled by setPixels. These are static, so every instance shares
   * them.
   */
  protected static int[] tx, ty;
  protected Image initImage, offImage;
  private Graphics gOff;
  /**
   * The first two eigenvector rows scaled by scaleX and scaleY, so that dot(weight[i], color)
   * minus the matching offset gives a pixel coordinate. weightT is the transpose used to project
   * covariances. The field is static.
   */
  protected static double[][] weight = new double[2][3];
  protected double[][] weightT = new double[3][2];
  protected static int offsetX, offsetY;
  protected static int imageOffsetX, imageOffsetY;
  private double[][] locColor;
  private double[][] eigenVector = new double[3][3];
  private Rectangle2D.Double colorRect;
  /**
   * Ellipse size in standard deviations. setRadius replaces the default of 2.0.
   */
  private double radius = 2.0;
  private double scaleX, scaleY;
  private boolean rotate;


  static {
    // unit circle sampled at pos.length points, used to draw the ellipses
    for (int i = 0; i < pos.length; i++) {
      double theta = i * 2 * Math.PI / pos.length;
      pos[i][0] = Math.cos(theta);
      pos[i][1] = Math.sin(theta);
    }
  }

  /**
   * Valid only after setParameters or setLocation has built locColor.
   */
  public final int getNumber() {
    return locColor[0].length;
  }

  public final double[][] getEigenVector() {
    return eigenVector;
  }

  public final double[][] getWeight() {
    return weight;
  }

  /**
   * Set the ellipse of color distribution and calculate the eigen vectors.
   * When the height of the ellipse is greater than its width, the ellipse
   * is rotated by 90 degrees.
   * @param input double[][]
   */
  public final void setParameters(double[][] input) {
    // locColor is read as two rows, the x and y of each sample on the plane, and its bounds feed
    // every later scale and offset.
    locColor = ColorVector.colorToLoc(input, eigenVector);
    colorRect = MathVector.getBounds(locColor);
    // Keeps the wider extent horizontal. The location rows, the rectangle's x/y and width/height,
    // and eigenVector rows 0 and 1 are all swapped together, so weight still projects colors onto
    // the swapped axes.
    if (colorRect.height > colorRect.width) {  /// rotate
      locColor = MathMatrix.exchangeRow(locColor);
      colorRect = new Rectangle2D.Double(colorRect.y, colorRect.x, colorRect.height, colorRect.width);
      MathMatrix.exchangeRow(0, 1, eigenVector);
    }
  }

  /**
   * Use the set of eigen vectors for color space.
   * @param input double[][]
   */
  public final void setLocation(double[][] input) {
    // Reuses the eigenVector from an earlier setParameters without another rotation check, so new
    // samples share the existing axes.
    locColor = new double[2][input.length];
    for (int i = 0; i < input.length; i++) {
      double[] currentLoc = ColorVector.colorToLoc(input[i], eigenVector);
      locColor[0][i] = currentLoc[0];
      locColor[1][i] = currentLoc[1];
    }
    colorRect = MathVector.getBounds(locColor);
  }


  /**
   * Set the magnification for the processing of setPixels.
   * The maginification is implemented by the scale matrix.
   */
  public final void setScale(boolean aspectRatio) {
    // Maps the rectangle width onto getWidth()-1 so the largest location falls on the last pixel
    // column. For example, a width of 2.0 on a canvas 201 wide gives a scale of 100. With
    // aspectRatio, the height is then resized to fit, so a height of 0.5 gives 51 pixels.
    scaleX = (getWidth() -1) / colorRect.width;
    if (aspectRatio) {
      scaleY = scaleX;
      setSize(getWidth(), (int) (scaleY * colorRect.height) + 1);
    } else scaleY = (getHeight() -1) / colorRect.height;
    // weight is rebuilt from eigenVector on each call, so scaling never compounds.
    System.arraycopy(eigenVector[0], 0, weight[0], 0, 3);
    System.arraycopy(eigenVector[1], 0, weight[1], 0, 3);
    MathVector.scale(weight[0], scaleX);
    MathVector.scale(weight[1], scaleY);
    weightT = MathMatrix.transpose(weight);
    // Makes the rectangle's lower corner land on pixel 0.
    offsetX = (int) (colorRect.x * scaleX);
    offsetY = (int) (colorRect.y * scaleY);
  }

  public final void setScale(boolean aspectRatio, int size) {
    // Reserves size+2 pixels of margin, half on each side, so markers of that size at the edges
    // stay on the canvas. For example, a canvas 201 wide with size 10 maps the width onto 189
    // pixels and lowers the offset by 6.
    scaleX = (getWidth() - size -2) / colorRect.width;
    if (aspectRatio) {
      scaleY = scaleX;
      setSize(getWidth(), (int) (scaleY * colorRect.height) + size +2);
    } else scaleY = (getHeight() - size -2) / colorRect.height;
    System.arraycopy(eigenVector[0], 0, weight[0], 0, 3);
    System.arraycopy(eigenVector[1], 0, weight[1], 0, 3);
    MathVector.scale(weight[0], scaleX);
    MathVector.scale(weight[1], scaleY);
    weightT = MathMatrix.transpose(weight);
    offsetX = (int) (colorRect.x * scaleX - (size +2) / 2.0);
    offsetY = (int) (colorRect.y * scaleY - (size +2) / 2.0);
  }



  /**
   * Set the positions of color vectors.
   */
  public final void setPixels() {
    tx = new int[locColor[0].length];
    ty = new int[locColor[1].length];
    // The margin shift that setScale(boolean, int) took off the offsets, so the samples sit where
    // the overlays projected through weight do. It is 0 after setScale(boolean).
    int shiftX = (int) (scaleX * colorRect.x) - offsetX;
    int shiftY = (int) (scaleY * colorRect.y) - offsetY;
    for (int i = 0; i < locColor[0].length; i++) {
      // The cast truncates. The distance from the rectangle's edge is never negative, so values
      // range from 0 up to the scaled extent.
      tx[i] = (int) (scaleX * (locColor[0][i] - colorRect.x)) + shiftX;
      ty[i] = (int) (scaleY * (locColor[1][i] - colorRect.y)) + shiftY;
    }
  }

  /**
   * For the background use after the call of setPixels.
   */
  public final void makeImage() {
    // Both images come from Component.createImage, which returns null until the canvas is
    // displayable.
    makeInitImage();
    makeOffImage();
  }

  public final void makeImage(int[] colors) {
    // Starts fully opaque black. Each sample's color is written at its pixel with alpha forced to
    // opaque, so a later sample at the same pixel replaces an earlier one. colors is indexed like
    // tx and ty, so setPixels must run first.
    int[] pix = new int[getWidth() * getHeight()];
    Arrays.fill(pix, 0xff000000);
    int offset;
    for (int i = 0; i < colors.length; i++) {
      offset = tx[i] + (ty[i] * getWidth());
      pix[offset] = 0xff000000 | colors[i];
    }
    initImage = createImage(new MemoryImageSource(getWidth(), getHeight(), pix, 0, getWidth()));
    // The off-screen image is left blank. initToOff copies the new background into it.
    makeOffImage();
  }


  public final void makeInitImage() {
    initImage = createImage(getWidth(), getHeight());
  }

  public final void makeOffImage() {
    offImage = createImage(getWidth(), getHeight());
    // gOff is the drawing target of all overlay methods, so this must run before any of them.
    gOff = offImage.getGraphics();
  }

  /**
   * For local vector plot.
   * @return Image
   */
  public final Image getOffImage() {
    return offImage;
  }

  public final void fillOffImage(Color color) {
    gOff.setColor(color);
    gOff.fillRect(0, 0, getWidth(), getHeight());
  }

  /**
   * Copy the background image onto the off-screen image.
   */
  public final void initToOff() {
    gOff.drawImage(initImage, 0, 0, null);
  }

  /**
   * Draw a square at the given position.
   */
  public final void overlayRect(double[] pos, int size, int[] color) {
    int x = -1, y = -1;
    // A three-component position is a color and is projected through weight. Any other length is
    // taken as plane coordinates and scaled directly. Both paths round to the nearest pixel.
    if (pos.length == 3) {
      x = (int) Math.round(MathVector.dot(weight[0], pos)) - offsetX;
      y = (int) Math.round(MathVector.dot(weight[1], pos)) - offsetY;
    } else {
      if (rotate) {
        x = (int) Math.round(scaleX * pos[1]) - offsetX;
        y = (int) Math.round(scaleY * pos[0]) - offsetY;
      } else {
        x = (int) Math.round(scaleX * pos[0]) - offsetX;
        y = (int) Math.round(scaleY * pos[1]) - offsetY;
      }
    }
    overlayRect(x, y, size, new Color(color[0], color[1], color[2]), Color.black);
  }

  /**
   * n indexes a sample placed by setPixels. c is a packed RGB value.
   */
  public final void overlayRect(int n, int size, int c, Color border) {
    overlayRect(tx[n], ty[n], size, new Color(c), border);
  }

  public final void overlayRect(int x, int y, int size, Color color, Color border) {
    // The border lies one pixel outside the fill. For size 10 at (50,50), the fill covers 45 to 54
    // and the outline runs from 44 to 55.
    int halfSize = size / 2;
    gOff.setColor(border);
    gOff.drawRect(x - halfSize - 1, y - halfSize - 1, size + 1, size + 1);
    gOff.setColor(color);
    gOff.fillRect(x - halfSize, y - halfSize, size, size);
  }

  public final void overlayOval(int x, int y, int size, Color color) {
    int halfSize = size / 2;
    // A red disc two pixels wider is drawn first, so a one-pixel red ring shows around the colored
    // oval.
    gOff.setColor(Color.red);
    gOff.fillOval(x - halfSize - 1, y - halfSize - 1, size + 2, size + 2);
    gOff.setColor(color);
    gOff.fillOval(x - halfSize, y - halfSize, size, size);
  }

  public final void overlayPolygon(Polygon p, Color color) {
    gOff.setColor(color);
    gOff.drawPolygon(p);
  }

  public final void overlayString(String text, int x, int y, Color color) {
    gOff.setColor(color);
    gOff.drawString(text, x, y);
  }

  /**
   * Update
   * Paint the color cluster with the classified color.
   * @param cluster int[]
   */
  public final void updateCluster(int[] cluster) {
    // Each sample's pixel takes its cluster color. cluster is indexed like tx and ty.
    Graphics g = offImage.getGraphics();
    for (int in = 0; in < cluster.length; in++) {
      g.setColor(unitColor[cluster[in] % unitColor.length]);
      g.fillRect(tx[in], ty[in], 1, 1);
    }
    update(getGraphics());
  }

  public final void updateHistogram() {
    int width = getWidth();
    // Counts the samples falling on each canvas pixel.
    int[] cum = new int[width * getHeight()];
    for (int in = 0; in < tx.length; in++) {
      cum[tx[in] + ty[in] * width]++;
    }
    int max = 0;
    for (int i = 0; i < cum.length; i++) {
      if (cum[i] > 0) {
        // Bins each count by decade: a count of 1 or 9 gives 1, and 10 gives 2. Brightness is then
        // 255·bin/max, so with a max of 3 a bin of 1 gets 85.
        cum[i] = (int) (Math.log(cum[i]) / ln10) + 1;
        if (cum[i] > max) max = cum[i];
      }
    }
    Graphics g = offImage.getGraphics();
    int v, x, y;
    for (int i = 0; i < cum.length; i++) {
      if (cum[i] > 0) {
        v = 255 * cum[i] / max;
        g.setColor(new Color(v, v, v));
        x = i % width;
        y = i / width;
        g.fillRect(x, y, 1, 1);
      }
    }
    update(getGraphics());
  }


  /**
   * Paint the log-scaled histogram weighted by the given counts.
   */
  public final void updateHistogram(int[] histogram) {
    int width = getWidth();
    int[] cum = new int[width * getHeight()];
    for (int in = 0; in < histogram.length; in++) {
      // Each sample adds its histogram weight instead of 1. Pixels whose total is not positive
      // stay undrawn.
      cum[tx[in] + ty[in] * width] += histogram[in];
    }
    int max = 0;
    for (int i = 0; i < cum.length; i++) {
      if (cum[i] > 0) {
        cum[i] = (int) (Math.log(cum[i]) / ln10) + 1;
        if (cum[i] > max) max = cum[i];
      }
    }
    Graphics g = offImage.getGraphics();
    int v, x, y;
    for (int i = 0; i < cum.length; i++) {
      if (cum[i] > 0) {
        v = 255 * cum[i] / max;
        g.setColor(new Color(v, v, v));
        x = i % width;
        y = i / width;
        g.fillRect(x, y, 1, 1);
      }
    }
    update(getGraphics());
  }

  /**
   * Display the unit positions on the plane.
   * @param unit double[][]
   * @param color int[][]
   * @param covMx double[][][]
   */
  public final void update(double[][] unit, int[][] color, double[][][] covMx) {
    // Each unit is drawn as a 10-pixel square at its projected position with an ellipse around it
    // from its covariance.
    double[][] ovalMx = new double[2][2];
    double[][] eVec = new double[2][2];
    int[] tPos = new int[2];
    for (int un = 0; un < unit.length; un++) {
      int x, y;
      if (unit[un].length == 3) {
        x = (int) Math.round(MathVector.dot(weight[0], unit[un])) - offsetX;
        y = (int) Math.round(MathVector.dot(weight[1], unit[un])) - offsetY;
      } else {
        if (rotate) {
          x = (int) Math.round(scaleX * unit[un][1]) - offsetX;
          y = (int) Math.round(scaleY * unit[un][0]) - offsetY;
        } else {
          x = (int) Math.round(scaleX * unit[un][0]) - offsetX;
          y = (int) Math.round(scaleY * unit[un][1]) - offsetY;
        }
      }

      overlayRect(x, y, 10,
                  new Color(color[un][0], color[un][1], color[un][2]), Color.black);

      if (unit[un].length != 3) {
        MathMatrix.copy(covMx[un], ovalMx);
        // Scaled on both sides, S·C·S, as weight·C·weightT is for colors.
        for (int i = 0; i < ovalMx.length; i++) {
          ovalMx[i][0] *= scaleX;
          ovalMx[i][1] *= scaleY;
          ovalMx[0][i] *= scaleX;
          ovalMx[1][i] *= scaleY;
        }
      }
      else ovalMx = MathMatrix.multiple(MathMatrix.multiple(weight, covMx[un]), weightT);
      // After this call, the diagonal of ovalMx is read as the variance along each row of eVec.
      // Each axis is scaled to radius times its standard deviation in pixels.
      MathMatrix.eigenJacobi(ovalMx, eVec);
      MathVector.scale(eVec[0], radius * Math.sqrt(ovalMx[0][0]));
      MathVector.scale(eVec[1], radius * Math.sqrt(ovalMx[1][1]));

      // Starts from the last circle point, so the loop's final segment closes the outline, giving
      // 32 segments in all.
      tPos = MathMatrix.multiVecMxI(pos[pos.length - 1], eVec);
      int preX = tPos[0], preY = tPos[1];
      for (int i = 0; i < pos.length; i++) {
        tPos = MathMatrix.multiVecMxI(pos[i], eVec);
        gOff.drawLine(tPos[0] + x, tPos[1] + y, preX + x, preY + y);
        preX = tPos[0];
        preY = tPos[1];
      }
    }
    update(getGraphics());
  }

  public final void setRadius(double p) {
    // The radius that encloses probability p of a two-dimensional Gaussian, from the chi-square
    // distribution with two degrees of freedom. For example, p = 0.95 gives sqrt(-2·ln 0.05) ≈
    // 2.45. p must be below 1, because p = 1 makes the logarithm infinite.
    radius = Math.sqrt(-2.0 * Math.log(1 -p));
  }


  public void update(Graphics g) {
    // Paints the off-screen image directly, without the default clearing of the background.
    paint(g);
  }

  public void paint(Graphics g) {
    g.drawImage(offImage, 0, 0, this);
  }

  public final int[] getLoc(int x, int y) {
    int[] intRGB = new int[1];
    // Grabs the single pixel at (x, y) of the off-screen image. If the wait is interrupted, the
    // interrupt flag is restored and the method goes on with whatever intRGB holds.
    PixelGrabber pg = new PixelGrabber(offImage, x, y, 1, 1, intRGB, 0, getWidth());
    try {
      pg.grabPixels();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    int[] rgb = new int[3];
    rgb[0] = (intRGB[0] & 0xff0000) >> 16;
    rgb[1] = (intRGB[0] & 0xff00) >> 8;
    rgb[2] = (intRGB[0] & 0xff);
    int[] result = new int[2];
    for (int i = 0; i < result.length; i++) {
      // The grabbed RGB is projected through weight with no offset subtracted.
      result[i] = (int) MathVector.dot(weight[i], rgb);
    }
    return result;
  }

}
