/*
 * Grey-level image operations on a row-major pixel grid of width by height: neighbour offset
 * tables built once in the constructor, Sobel gradients from RGB or LAB colour, mean, max and min
 * filters, morphological reconstruction, a 4-connected distance map and a marker-driven watershed.
 * Every neighbourhood lookup goes through neighborIndex, which classifies each pixel as interior,
 * edge or corner and picks the matching offset table, so the loops need no bounds checks. The
 * watershed path shares state: initCluster fills cluster, labels above UNDETERMINED must be placed
 * in it, gradient comes from a calcSobel method, sortGradient orders it, watershed4 floods one key
 * range at a time, and undeterminedToWatershed closes out leftover pixels. Each method that uses
 * fifoMain runs until it is empty, while fifoWshed only collects watershed pixels.
 */
import java.util.Arrays;

import jp.quadevex.sos.lib.colorspace.ColorVector;
import jp.quadevex.sos.lib.math.MathVector;
import jp.quadevex.sos.sort.FirstInFirstOut;

public class Morphology {

    /**
     * Label constants are static, so every instance shares the values set by the most recent
     * three-argument constructor; they stay 0 until one runs.
     */
    private static int UNDETERMINED;
    private static int WATERSHED;
    public static int INIT_LABEL;
    
    /**
     * Work queues sized to imageSize; fifoMain serves reconstruction, distance and flooding, and
     * fifoWshed receives pixels marked WATERSHED.
     */
    public FirstInFirstOut fifoMain;
    public FirstInFirstOut fifoWshed;

    public int width;
    public int height;
    public int imageSize;

    /**
     * Per-pixel label: INIT_LABEL until a key range covers the pixel, UNDETERMINED while waiting
     * to be flooded, WATERSHED on a border between labels, or a real label above UNDETERMINED.
     */
    public int[] cluster;
    /**
     * Per-pixel gradient scaled to 0..255 by calcSobelRGB or calcSobelLAB; sortGradient changes it
     * in place.
     */
    public int[] gradient;

    /**
     * Offset tables indexed by neighbourhood class. Each directN8 row holds eight offsets in the
     * order below-left, below, below-right, right, above-right, above, above-left, left, with 0
     * for neighbours outside the image so the pixel stands in for itself; existN8 and existN4 list
     * only neighbours that exist.
     */
    private int[][] directN8 = new int[9][];
    private int[][] directN4 = new int[9][];
    private int[][] existN8 = new int[9][];
    private int[][] existN4 = new int[9][];
    /**
     * Neighbourhood class per pixel: 8 interior, 5 top edge, 1 bottom edge, 7 left edge, 3 right
     * edge, 6 top-left, 4 top-right, 2 bottom-right, 0 bottom-left.
     */
    private int[] neighborIndex;

    public Morphology(int width, int height) {
        this.width = width;
        this.height = height;
        imageSize = width * height;
        fifoMain = new FirstInFirstOut(imageSize);
        fifoWshed = new FirstInFirstOut(imageSize);
        neighborIndex = new int[imageSize];
        cluster = new int[imageSize];

        directN8[0] = new int[]{0, 0, 0, 1, -width + 1, -width, 0, 0};
        directN8[1] = new int[]{0, 0, 0, 1, -width + 1, -width, -width - 1, -1};
        directN8[2] = new int[]{0, 0, 0, 0, 0, -width, -width - 1, -1};
        directN8[3] = new int[]{width - 1, width, 0, 0, 0, -width, -width - 1, -1};
        directN8[4] = new int[]{width - 1, width, 0, 0, 0, 0, 0, -1};
        directN8[5] = new int[]{width - 1, width, width + 1, 1, 0, 0, 0, -1};
        directN8[6] = new int[]{0, width, width + 1, 1, 0, 0, 0, 0};
        directN8[7] = new int[]{0, width, width + 1, 1, -width + 1, -width, 0, 0};
        directN8[8] = new int[]{width - 1, width, width + 1, 1, -width + 1, -width, -width - 1, -1};

        // directN4 keeps the odd slots of directN8, giving below, right, above, left.
        for (int n = 0; n < directN8.length; n++) {
            directN4[n] = new int[4];
            for (int i = 0; i < 4; i++) {
                directN4[n][i] = directN8[n][i * 2 + 1];
            }
        }

        existN8[0] = new int[]{1, -width + 1, -width};
        existN8[1] = new int[]{1, -width + 1, -width, -width - 1, -1};
        existN8[2] = new int[]{-width, -width - 1, -1};
        existN8[3] = new int[]{width - 1, width, -width, -width - 1, -1};
        existN8[4] = new int[]{width - 1, width, -1};
        existN8[5] = new int[]{width - 1, width, width + 1, 1, -1};
        existN8[6] = new int[]{width, width + 1, 1};
        existN8[7] = new int[]{width, width + 1, 1, -width + 1, -width};
        existN8[8] = new int[]{width - 1, width, width + 1, 1, -width + 1, -width, -width - 1, -1};

        existN4[0] = new int[]{1, -width};
        existN4[1] = new int[]{1, -width, -1};
        existN4[2] = new int[]{-width, -1};
        existN4[3] = new int[]{width, -width, -1};
        existN4[4] = new int[]{width, -1};
        existN4[5] = new int[]{width, 1, -1};
        existN4[6] = new int[]{width, 1};
        existN4[7] = new int[]{width, 1, -width};
        existN4[8] = new int[]{width, 1, -width, -1};



        // Edges are written before corners, so the four corner assignments override the edge
        // loops.
        Arrays.fill(neighborIndex, 8);
        for (int i = 1; i < width - 1; i++) {
            neighborIndex[i] = 5;
            neighborIndex[imageSize - 1 - i] = 1;
        }
        for (int i = 1; i < height - 1; i++) {
            neighborIndex[width * i] = 7;
            neighborIndex[width * i + width - 1] = 3;
        }
        neighborIndex[0] = 6;
        neighborIndex[width - 1] = 4;
        neighborIndex[imageSize - 1] = 2;
        neighborIndex[imageSize - width] = 0;
    }

    /**
     * Use this constructor when the label constants are needed; the two-argument one leaves them
     * unchanged.
     */
    public Morphology(int width, int height, int firstMarker) {
        this(width, height);
        setConstant(firstMarker);
    }

    /**
     * Example: firstMarker 1 gives UNDETERMINED 0, WATERSHED -1, INIT_LABEL -2; the order
     * INIT_LABEL < WATERSHED < UNDETERMINED < firstMarker is what the comparisons against
     * UNDETERMINED in watershed4 and sortGradient depend on.
     */
    private void setConstant(int firstMarker) {
        UNDETERMINED = firstMarker - 1;
        WATERSHED = firstMarker - 2;
        INIT_LABEL = firstMarker - 3;
    }

    /**
     * Every pixel starts below UNDETERMINED, so watershed4 will not flood into it until a key
     * range covers it.
     */
    public final void initCluster(){
        Arrays.fill(cluster, INIT_LABEL);
    }

    public final int[] getDir4(int pn) {
        return directN4[neighborIndex[pn]];
    }

    public final int[] getDir8(int pn) {
        return directN8[neighborIndex[pn]];
    }

    public final int[] getExist8(int pn) {
        return existN8[neighborIndex[pn]];
    }

    public final int[] getExist4(int pn) {
        return existN4[neighborIndex[pn]];
    }

    /**
     * Sobel magnitude over three channels: the first sum subtracts the above row from the below
     * row, the second the left column from the right, each with 1-2-1 weights, and missing border
     * neighbours use the pixel itself through the 0 offsets. Example: sums (4,0,0) and (3,0,0)
     * give sqrt(16+9) = 5. rgb needs imageSize rows of at least three ints.
     */
    public final void calcSobelRGB(int[][] rgb){
        gradient = new int[rgb.length];
        int[] n = new int[8];
        int[] vec = new int[3];

        int max = 0;
        for (int pn = 0; pn < gradient.length; pn ++){
            n = getDir8(pn);
            for (int d = 0; d < 3; d ++){
                vec[d] = rgb[pn + n[0]][d] + 2 * rgb[pn + n[1]][d] + rgb[pn + n[2]][d]
                        -rgb[pn + n[4]][d] - 2 * rgb[pn + n[5]][d] - rgb[pn + n[6]][d];
            }
            int value = MathVector.dot(vec, vec);

            for (int d = 0; d < 3; d ++){
                vec[d] = rgb[pn + n[2]][d] + 2 * rgb[pn + n[3]][d] + rgb[pn + n[4]][d]
                        -rgb[pn + n[6]][d] - 2 * rgb[pn + n[7]][d] - rgb[pn + n[0]][d];
            }
            value += MathVector.dot(vec, vec);
            gradient[pn] = (int) Math.round(Math.sqrt(value));
            if (max < gradient[pn]){
                max = gradient[pn];
            }
        }
        // Rescales so the largest becomes 255, truncating: with max 200 a raw 100 becomes 127. If
        // every value is 0, 0.0/0 is NaN and the int cast yields 0.
        for (int pn = 0; pn < gradient.length; pn ++){
            gradient[pn] = (int) (255.0 * gradient[pn] / max);
        }
    }


    /**
     * Same kernels and rescaling as calcSobelRGB, applied to LAB values from ColorVector.RGBtoLAB,
     * which gets lab[pn] as its output array; the double magnitude is rounded to int before
     * rescaling.
     */
    public final void calcSobelLAB(int[][] rgb){
        double[][] lab = new double[rgb.length][3];
        for (int pn = 0; pn < rgb.length; pn ++){
            ColorVector.RGBtoLAB(rgb[pn], lab[pn]);
        }

        gradient = new int[rgb.length];
        int[] n = new int[8];
        double[] vec = new double[3];

        int max = 0;
        for (int pn = 0; pn < gradient.length; pn ++){
            n = getDir8(pn);
            for (int d = 0; d < 3; d ++){
                vec[d] = lab[pn + n[0]][d] + 2 * lab[pn + n[1]][d] + lab[pn + n[2]][d]
                        - (lab[pn + n[4]][d] + 2 * lab[pn + n[5]][d] + lab[pn + n[6]][d]);
            }
            double value = MathVector.dot(vec, vec);

            for (int d = 0; d < 3; d ++){
                vec[d] = lab[pn + n[2]][d] + 2 * lab[pn + n[3]][d] + lab[pn + n[4]][d]
                        - (lab[pn + n[6]][d] + 2 * lab[pn + n[7]][d] + lab[pn + n[0]][d]);
            }
            value += MathVector.dot(vec, vec);
            gradient[pn] = (int) Math.round(Math.sqrt(value));
            if (max < gradient[pn]){
                max = gradient[pn];
            }
        }
        for (int pn = 0; pn < gradient.length; pn ++){
            gradient[pn] = (int) (255.0 * gradient[pn] / max);
        }
    }

    /**
     * Mean over the pixel and its existing 8-neighbours, so the divisor shrinks at borders: a
     * corner with values 10, 20, 30, 40 gives 100/4 = 25. The result is a new array and data is
     * left unchanged.
     */
    public final int[] mean8(int[] data) {
        int[] result = new int[data.length];
        for (int pn = 0; pn < data.length; pn++) {
            int value = data[pn];
            int[] se = getExist8(pn);
            for (int n = 0; n < se.length; n++) {
                value += data[pn + se[n]];
            }
            result[pn] = (int) Math.round(1.0 * value / (1 + se.length));
        }
        return result;
    }

    /**
     * Same as mean8 with the 4-neighbourhood: divisor 5 inside, 4 on edges, 3 at corners.
     */
    public final int[] mean4(int[] data) {
        int[] result = new int[data.length];
        for (int pn = 0; pn < data.length; pn++) {
            int value = data[pn];
            int[] se = getExist4(pn);
            for (int n = 0; n < se.length; n++) {
                value += data[pn + se[n]];
            }
            result[pn] = (int) Math.round(1.0 * value / (1 + se.length));
        }
        return result;
    }


    /**
     * Stores the largest value among the pixel and its existing 4-neighbours in a new array.
     */
    public final int[] erode4(int[] data) {
        int[] result = new int[data.length];
        for (int pn = 0; pn < data.length; pn++) {
            int sentinel = data[pn];
            int[] se = getExist4(pn);
            for (int n = 0; n < se.length; n++) {
                if (sentinel < data[pn + se[n]]) {
                    sentinel = data[pn + se[n]];
                }
            }
            result[pn] = sentinel;
        }
        return result;
    }

    /**
     * Stores the smallest value among the pixel and its existing 4-neighbours in a new array.
     */
    public final int[] dilate4(int[] data) {
        int[] result = new int[data.length];
        for (int pn = 0; pn < data.length; pn++) {
            int sentinel = data[pn];
            int[] se = getExist4(pn);
            for (int n = 0; n < se.length; n++) {
                if (sentinel > data[pn + se[n]]) {
                    sentinel = data[pn + se[n]];
                }
            }
            result[pn] = sentinel;
        }
        return result;
    }

    /**
     * Runs erode4 t times then dilate4 t times, each pass on the previous result. With t 0 neither
     * loop runs and the freshly allocated all-zero array is returned rather than data.
     */
    public final int[] open4(int[] data, int t) {
        int[] result = new int[data.length];
        for (int i = 0; i < t; i++) {
            result = erode4(i == 0 ? data : result);
        }
        for (int i = 0; i < t; i++) {
            result = dilate4(result);
        }
        return result;
    }

    /**
     * Mirror of open4: dilate4 t times, then erode4 t times.
     */
    public final int[] close4(int[] data, int t) {
        int[] result = new int[data.length];
        for (int i = 0; i < t; i++) {
            result = dilate4(i == 0 ? data : result);
        }
        for (int i = 0; i < t; i++) {
            result = erode4(result);
        }
        return result;
    }

    /**
     * Reconstructs iMarker under iMask in place with 8-connectivity; clamping by the mask keeps
     * marker at or below mask. The forward raster pass takes the max over the pixel and slots 4-7
     * (above-right, above, above-left, left), all visited earlier in the scan.
     */
    public final void reconstruct8(int[] iMask, int[] iMarker) {
        for (int pn = 0; pn < iMask.length; pn++) {
            int max = iMarker[pn];
            int[] n = getDir8(pn);
            for (int i = 4; i < 8; i++) {
                int cn = pn + n[i];
                if (max < iMarker[cn]) {
                    max = iMarker[cn];
                }
            }
            iMarker[pn] = Math.min(iMask[pn], max);
        }

        // Backward pass over slots 0-3 (below-left, below, below-right, right), which the reverse
        // scan has already finished.
        for (int rpn = iMask.length - 1; rpn >= 0; rpn--) {
            int max = iMarker[rpn];
            int[] n = getDir8(rpn);
            for (int i = 0; i < 4; i++) {
                int cn = rpn + n[i];
                if (max < iMarker[cn]) {
                    max = iMarker[cn];
                }
            }
            iMarker[rpn] = Math.min(iMask[rpn], max);

            // Queue this pixel if a forward neighbour is lower than it and still below its own
            // mask, so that neighbour could still be raised.
            for (int i = 0; i < 4; i++) {
                int cn = rpn + n[i];
                if (iMarker[cn] < iMarker[rpn] && iMarker[cn] < iMask[cn]) {
                    fifoMain.add(rpn);
                    break;
                }
            }
        }

        // A neighbour is raised to the smaller of cp's value and its own mask, then requeued; with
        // marker never above mask, != mask means below mask. Zero border offsets point at cp
        // itself and fail the < test.
        while (!fifoMain.isEmpty()) {
            int cp = fifoMain.get();
            int[] n = getDir8(cp);
            for (int i = 0; i < 8; i++) {
                int cn = cp + n[i];
                if (iMarker[cn] < iMarker[cp] && iMarker[cn] != iMask[cn]) {
                    iMarker[cn] = Math.min(iMarker[cp], iMask[cn]);
                    fifoMain.add(cn);
                }
            }
        }
    }

    /**
     * 4-connected version of reconstruct8: the forward pass uses directN4 slots 2 and 3 (above,
     * left), the backward pass slots 0 and 1 (below, right).
     */
    public final void reconstruct4(int[] iMask, int[] iMarker) {
        for (int pn = 0; pn < iMask.length; pn++) {
            int max = iMarker[pn];
            int[] n = getDir4(pn);
            for (int i = 2; i < 4; i++) {
                int cn = pn + n[i];
                if (max < iMarker[cn]) {
                    max = iMarker[cn];
                }
            }
            iMarker[pn] = Math.min(iMask[pn], max);
        }

        for (int rpn = iMask.length - 1; rpn >= 0; rpn--) {
            int max = iMarker[rpn];
            int[] n = getDir4(rpn);
            for (int i = 0; i < 2; i++) {
                int cn = rpn + n[i];
                if (max < iMarker[cn]) {
                    max = iMarker[cn];
                }
            }
            iMarker[rpn] = Math.min(iMask[rpn], max);

            for (int i = 0; i < 2; i++) {
                int cn = rpn + n[i];
                if (iMarker[cn] < iMarker[rpn] && iMarker[cn] < iMask[cn]) {
                    fifoMain.add(rpn);
                    break;
                }
            }
        }

        while (!fifoMain.isEmpty()) {
            int cp = fifoMain.get();
            int[] n = getDir4(cp);
            for (int i = 0; i < 4; i++) {
                int cn = cp + n[i];
                if (iMarker[cn] < iMarker[cp] && iMarker[cn] != iMask[cn]) {
                    iMarker[cn] = Math.min(iMarker[cp], iMask[cn]);
                    fifoMain.add(cn);
                }
            }
        }
    }

    /**
     * Distance in 4-connected steps through true pixels to the nearest false pixel. True pixels
     * with a false neighbour get 1 and seed a breadth-first spread that gives each further true
     * pixel its parent's value plus 1; false pixels stay 0. The image border does not count as
     * false, so with no false pixel the map is all 0. Example: row false, true, true, true, false
     * gives 0, 1, 2, 1, 0.
     */
    public final int[] geodesicDistance4( boolean[] binaryMap) {
        int[] distanceMap = new int[binaryMap.length];
        for (int pn = 0; pn < binaryMap.length; pn++) {
            if (binaryMap[pn]) {
                int[] n = getExist4(pn);
                for (int i = 0; i < n.length; i++) {
                    if (!binaryMap[pn + n[i]]) {
                        distanceMap[pn] = 1;
                        fifoMain.add(pn);
                        break;
                    }
                }
            }
        }
        while (!fifoMain.isEmpty()) {
            int cp = fifoMain.get();
            int[] n = getExist4(cp);
            for (int i = 0; i < n.length; i++) {
                int cn = cp + n[i];
                if (distanceMap[cn] == 0 && binaryMap[cn]) {
                    distanceMap[cn] = distanceMap[cp] + 1;
                    fifoMain.add(cn);
                }
            }
        }
        return distanceMap;
    }

    /**
     * Labelled pixels get gradient 0 and all others gradient plus 1, so an unlabelled pixel never
     * ties with a labelled one: unlabelled 0 becomes 1. gradient changes in place, so a second
     * call raises unlabelled values again.
     */
    public final int[] sortGradient(Sorting sort) {
        for (int pn = 0; pn < imageSize; pn++) {
            if (cluster[pn] > UNDETERMINED) {
                gradient[pn] = 0;
            } else {
                gradient[pn]++;
            }
        }
        return sort.distributive(gradient);
    }

    /**
     * Floods labels into the pixels key[startPos] to key[finalPos - 1], with key entries as pixel
     * indices. Each is reset to UNDETERMINED and queued if a 4-neighbour already holds a label.
     * Pixels not yet covered by a range still hold INIT_LABEL, below UNDETERMINED, so flooding
     * stays within this range and earlier leftovers; successive ranges flood level by level.
     */
    public final void watershed4(int[] key, int startPos, int finalPos) {
        for (int i = startPos; i < finalPos; i++) {

            int[] n = getExist4(key[i]);
            cluster[key[i]] = UNDETERMINED;
            for (int r = 0; r < n.length; r++) {
                if (cluster[key[i] + n[r]] > UNDETERMINED) {
                    fifoMain.add(key[i]);
                    break;
                }
            }
        }

        while (!fifoMain.isEmpty()) {
            int cp = fifoMain.get();
            // a pixel may be queued several times; only unlabelled ones are processed
            if (cluster[cp] == UNDETERMINED) {
                int[] n = getExist4(cp);

                for (int r = 0; r < n.length; r++) {

                    int cn = cp + n[r];
                    // WATERSHED and INIT_LABEL are below UNDETERMINED, so only real labels count
                    // here.
                    if (cluster[cn] > UNDETERMINED) {

                        // The first labelled neighbour sets the label; a later neighbour with a
                        // different label turns the pixel into WATERSHED.
                        if (cluster[cp] == UNDETERMINED) {
                            cluster[cp] = cluster[cn];
                        }
                        else if (cluster[cp] != cluster[cn]) {
                            cluster[cp] = WATERSHED;
                            fifoWshed.add(cp);
                            break;
                        }
                    }
                }

                // Only a pixel that gained a real label spreads to its UNDETERMINED neighbours; a
                // WATERSHED pixel stops here.
                if (cluster[cp] > UNDETERMINED) {
                    for (int r = 0; r < n.length; r++) {
                        int cn = cp + n[r];
                        if (cluster[cn] == UNDETERMINED) {
                            fifoMain.add(cn);
                        }
                    }
                }
            }
        }

    }

    /**
     * Pixels still UNDETERMINED after flooding, the ones no label reached, become WATERSHED and
     * are added to fifoWshed.
     */
    public final void undeterminedToWatershed() {
        for (int pn = 0; pn < imageSize; pn++) {
            if (cluster[pn] == UNDETERMINED) {
                cluster[pn] = WATERSHED;
                fifoWshed.add(pn);
            }
        }
    }


    /**
     * Copies, for each pixel, the whole vector of whichever of itself and its existing
     * 4-neighbours has the largest order value; only a strictly larger value replaces the winner,
     * so ties keep the pixel itself or the earlier neighbour. data must be non-empty with rows at
     * least data[0].length long.
     */
    public final int[][]erodeVector4(int[][] data, int[] order) {
        int[][] result = new int[data.length][data[0].length];
        for (int pn = 0; pn < data.length; pn++) {
            int sentinel = order[pn];
            int winner = pn;
            int[] se = getExist4(pn);
            for (int n = 0; n < se.length; n++) {
                int cse = pn + se[n];
                if (sentinel < order[cse]) {
                    sentinel = order[cse];
                    winner = cse;
                }
            }
            System.arraycopy(data[winner], 0, result[pn], 0, data[0].length);
        }
        return result;

    }

    /**
     * Same as erodeVector4 but picks the smallest order value.
     */
    public final int[][]dilateVector4(int[][] data, int[] order) {
        int[][] result = new int[data.length][data[0].length];
        for (int pn = 0; pn < data.length; pn++) {
            int sentinel = order[pn];
            int winner = pn;
            int[] se = getExist4(pn);
            for (int n = 0; n < se.length; n++) {
                int cse = pn + se[n];
                if (sentinel > order[cse]) {
                    sentinel = order[cse];
                    winner = cse;
                }
            }
            System.arraycopy(data[winner], 0, result[pn], 0, data[0].length);
        }
        return result;
    }

    /**
     * A single pass of erodeVector4 then dilateVector4, both ranked by the same order array.
     */
    public final int[][] openVector4(int[][] data, int[] order) {
        int[][] result = erodeVector4(data, order);
        result = dilateVector4(result, order);
        return result;
    }

    /**
     * A single pass of dilateVector4 then erodeVector4, both ranked by the same order array.
     */
    public final int[][] closeVector4(int[][] data, int[] order) {
        int[][] result = dilateVector4(data, order);
        result = erodeVector4(result, order);
        return result;
    }


}
