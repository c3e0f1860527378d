/*
 * Grayscale reconstruction by dilation. The int result data holds the marker and is raised in
 * place, never above the int mask taken from the input data. A forward and a backward raster scan
 * each spread the largest already-scanned neighbor value, clipped by the mask, and a FIFO pass
 * then finishes what the two scans could not reach.
 */
package jp.quadevex.sos.lib.morphology.extra;

import jp.quadevex.sos.lib.morphology.data.Elements;

/**
 * マスク画像とマーカーを使用したモルフォロジー再構成を行います。
 * 
 */
public class Reconstruction extends AbstractOperation {

    /* (非 Javadoc)
     * @see jp.quadevex.sos.lib.morphology.IOperation#operate(
     * jp.quadevex.sos.lib.morphology.data.Elements)
     */
    @Override
    public void operate(Elements elm) {

        init(elm);

        int[] mask = (int[]) elm.getInputData();
        int[] marker = (int[]) elm.getResultData();
        
        int[] ts;
        int cn;
        // getDir always has 8 slots, whatever the connectivity: slots 4 to 7 (up-right, up,
        // up-left, left) are visited before a pixel in the forward scan, 0 to 3 in the backward.
        int nHalf = 4;
        int m;

        for (int pn = 0; pn < mask.length; pn++) {
            m = marker[pn];
            ts = neighbor.getDir(pn);
            for (int i = nHalf; i < ts.length; i++) {
                cn = pn + ts[i];
                if (m < marker[cn]) {
                    m = marker[cn];
                }
            }
            // Takes the largest value among the pixel and its earlier-scanned neighbors, then
            // clips it to the mask; marker 2 with neighbors 7 and 3 under mask 5 gives 5.
            marker[pn] = Math.min(mask[pn], m);
        }

        for (int rpn = mask.length - 1; rpn >= 0; rpn--) {
            m = marker[rpn];
            ts = neighbor.getDir(rpn);
            for (int i = 0; i < nHalf; i++) {
                cn = rpn + ts[i];
                if (m < marker[cn]) {
                    m = marker[cn];
                }
            }
            marker[rpn] = Math.min(mask[rpn], m);
            // The pixel is queued if a later-scanned neighbor is still below it and below its own
            // mask, since that neighbor could still be raised from this pixel.
            for (int i = 0; i < nHalf; i++) {
                cn = rpn + ts[i];
                if (marker[cn] < marker[rpn]) {
                    if (marker[cn] < mask[cn]) {
                        fifo.add(rpn);
                        break;
                    }
                }
            }
        }

        while (!fifo.isEmpty()) {
            int cp = fifo.get();
            ts = neighbor.getDir(cp);
            for (int i = 0; i < ts.length; i++) {
                cn = cp + ts[i];
                // Only a neighbor that is lower and not equal to its mask changes, and it rises to
                // at most its mask, so values only grow and are bounded, which lets the loop end.
                if ((marker[cn] < marker[cp]) && (marker[cn] != mask[cn])) {
                    marker[cn] = Math.min(marker[cp], mask[cn]);
                    fifo.add(cn);
                }
            }
        }
    }

}
