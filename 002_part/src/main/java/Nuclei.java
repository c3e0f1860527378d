/*
 * Builds bounding boxes, colour crops and principal-axis rotations for the labelled regions of a
 * label image imageWidth pixels wide. Calls must follow this order: adjustBound grows each label's
 * box, setTexture copies packed colours into a per-label array of box size with -1 for empty
 * cells, and rotate turns each crop by eigenvectors of its pixel-coordinate covariance into
 * rotateTexture, helped by getBounds and contain. Labels above threshold index the per-label
 * arrays directly, so they must lie in 0..n-1.
 */
import ij.IJ;

import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.util.Arrays;

import jp.quadevex.sos.lib.math.MathMatrix;
import jp.quadevex.sos.lib.math.MathVector;

public class Nuclei {
    private Point[] topLefts;
    private Point[] rTopLefts;
    /**
     * Box sizes start at 1, so a label seen once has a 1 by 1 box and unseen labels keep 1.
     */
    private int[] widths;
    private int[] heights;
    private int[] rWidths;
    private int[] rHeights;
    public int maxWidth = 0;
    public int maxHeight = 0;
    public int maxRWidth = 0;
    public int maxRHeight = 0;
    /**
     * Identity permutation 0..n-1 on construction; nothing here reorders it.
     */
    public int[] sortedIndex;
    public int[] size;
    public int[][] texture;
    public int[][] rotateTexture;

    private int nuclearNumber;
    private int imageWidth;

    public Nuclei(int n, int width) {
        nuclearNumber = n;
        topLefts = new Point[n];
        size = new int[n];
        texture = new int[n][];
        widths = new int[n];
        heights = new int[n];
        Arrays.fill(widths, 1);
        Arrays.fill(heights, 1);
        rTopLefts = new Point[n];
        rotateTexture = new int[n][];
        rWidths = new int[n];
        rHeights = new int[n];
        sortedIndex = new int[n];
        for (int i = 0; i < n; i ++){
            sortedIndex[i] = i;
        }
         imageWidth = width;
    }

    public final int getWidth(int index) {
        return widths[index];
    }

    public final int getHeight(int index) {
        return heights[index];
    }

    public final int getRotateWidth(int index) {
        return rWidths[index];
    }

    public final int getRotateHeight(int index) {
        return rHeights[index];
    }

    /**
     * The first pixel of a label fixes its top-left; each later pixel widens the box leftwards by
     * moving the corner, or rightwards by raising the width, and likewise vertically. Example:
     * (5,2) then (3,4) gives top-left (3,2), width 3, height 3. The max fields are never reset, so
     * they keep the largest box over all calls, counting unseen labels as 1.
     */
    public final void adjustBound(int[] cluster, int threshold) {
        for (int pn = 0; pn < cluster.length; pn++) {
            if (cluster[pn] > threshold) {
                int x = pn % imageWidth;
                int y = pn / imageWidth;
                int index = cluster[pn];

                if (topLefts[index] == null) {
                    topLefts[index] = new Point(x, y);
                } else {
                    if (x < topLefts[index].x) {
                        widths[index] += topLefts[index].x - x;
                        topLefts[index].x = x;
                    } else if (x > topLefts[index].x + widths[index] - 1) {
                        widths[index] = x - topLefts[index].x + 1;
                    }

                    if (y < topLefts[index].y) {
                        heights[index] += topLefts[index].y - y;
                        topLefts[index].y = y;
                    } else if (y > topLefts[index].y + heights[index] - 1) {
                        heights[index] = y - topLefts[index].y + 1;
                    }
                }
            }
        }

        for (int n = 0; n < nuclearNumber; n++){
            if (maxWidth < widths[n]){
                maxWidth = widths[n];
            }
            if (maxHeight < heights[n]){
                maxHeight = heights[n];
            }
        }
    }

    /**
     * Needs adjustBound with the same cluster and threshold so each label's top-left is set.
     * Channels are packed as (c0<<16)|(c1<<8)|c2, never negative for channels in 0..255, so -1
     * marks cells outside the region. size is never reset, so repeated calls keep counting.
     */
    public final void setTexture(int[][] colorData, int[] cluster, int threshold) {
        for (int n = 0; n < nuclearNumber; n++){
            texture[n] = new int [widths[n] * heights[n]];
            Arrays.fill(texture[n], -1);
        }
        for (int pn = 0; pn < colorData.length; pn ++){
            if (cluster[pn] > threshold) {
                int x = pn % imageWidth;
                int y = pn / imageWidth;
                int index = cluster[pn];
                int offset = x - topLefts[index].x + (y - topLefts[index].y) * widths[index];
                texture[index][offset] = ( colorData[pn][0] << 16) | (colorData[pn][1] << 8) | (colorData[pn][2]);
                size[index] ++;
            }
        }
    }

    /**
     * loc has size[n]*2 slots for x,y pairs of occupied cells, so size must match those cells, as
     * after one setTexture call. The transform maps x' = a x + b y and y' = -b x + a y with a =
     * v[0][0], b = v[0][1], a rotation when a² + b² = 1. Crop corners give the rotated box, then
     * each box cell is mapped back and rounded to one source cell.
     */
    public final void rotate(){
        double[][] v = new double[2][2];
        double[] xy = new double[2];
        int[] intXY = new int[2];
        for (int n = 0; n < nuclearNumber; n ++){
            double[] loc = new double[size[n] * 2];
            int count = 0;
            for (int i = 0; i < texture[n].length; i ++){
                if (texture[n][i] > -1){
                    loc[count] = i % widths[n];
                    count ++;
                    loc[count] = i / widths[n];
                    count ++;
                }
            }

            double[][] cov = MathVector.covariance(loc, 2);
            // A failed eigen decomposition is only logged; v is used as it stands.
            if ( !MathMatrix.eigenJacobi(cov, v)){
                IJ. write("eigen error!");
            }
            AffineTransform at = new AffineTransform(v[0][0], -v[0][1], v[0][1], v[0][0], 0, 0);
            double[] rectPoints = new double[]{0, 0, 0, heights[n] - 1, widths[n] - 1, 0, widths[n] - 1, heights[n] - 1};
            at.transform(rectPoints, 0, rectPoints, 0, 4);

            getBounds(n, rectPoints);
            if (rWidths[n] > maxRWidth){
                maxRWidth = rWidths[n];
            }
            if (rHeights[n] > maxRHeight){
                maxRHeight = rHeights[n];
            }

            rotateTexture[n] = new int[rWidths[n] * rHeights[n]];
            Arrays.fill(rotateTexture[n], -1);

            for (int y = 0; y < rHeights[n]; y ++){
                for (int x = 0; x < rWidths[n]; x ++){
                    try {
                        // inverseTransform throws only for a singular transform, and that
                        // exception is only logged.
                        at.inverseTransform(new double[]{rTopLefts[n].x + x, rTopLefts[n].y + y}, 0, xy, 0, 1);
                    }catch (Exception e){
                        IJ.write("error inverse");
                    }


                    intXY[0] = (int) Math.round(xy[0]);
                    intXY[1] = (int) Math.round(xy[1]);

                    if (contain(intXY[0], intXY[1], n)){
                        int index = intXY[0] + intXY[1] * widths[n];
                        if (texture[n][index] > -1){
                            rotateTexture[n][x + y * rWidths[n]] = texture[n][index];

                        }
                    }
                }
            }
        }
    }

    /**
     * Min and max over the four transformed corners. The int cast truncates toward zero, so
     * negative minima get 1 subtracted: -3.4 gives -4. The +2 leaves room for the fraction of the
     * max: minX 0 and maxX 9.6 give left 0 and width 11, covering 0..10.
     */
    private void getBounds(int index, double[] bounds){
        double minX = bounds[0];
        double minY = bounds[1];
        double maxX = bounds[0];
        double maxY = bounds[1];
        for (int i = 2; i < bounds.length; i +=2){
            if (bounds[i] < minX){
                minX = bounds[i];
            }else if (maxX < bounds[i]){
                maxX = bounds[i];
            }

            if (bounds[i + 1] < minY){
                minY = bounds[i + 1];
            }else if (maxY < bounds[i + 1]){
                maxY = bounds[i + 1];
            }
        }

        rTopLefts[index] = new Point((minX < 0) ? (int) minX - 1:(int) minX, (minY < 0) ? (int) minY - 1:(int) minY);
        rWidths[index] = (int) maxX - rTopLefts[index].x + 2;
        rHeights[index] = (int) maxY - rTopLefts[index].y + 2;
    }

    /**
     * True when (x, y) lies inside the unrotated crop of that label.
     */
    private boolean contain(int x, int y, int index){
        if (0 <= x && x < widths[index] && 0 <= y && y < heights[index] ){
            return true;
        }else {
            return false;
        }
    }
}
