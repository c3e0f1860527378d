/*
 * Gives each foreground pixel of a boolean input its step distance to the background along the
 * neighbor connectivity, written into the existing int result data. Border pixels get 1 first,
 * then a breadth-first pass hands out one more than the parent's value.
 */
package jp.quadevex.sos.lib.morphology.extra;

import jp.quadevex.sos.lib.morphology.data.Elements;

/**
 * 二値画像の前景ピクセルについて、背景からの測地線距離を計算します。
 * 
 */
public class GeodesicDistance extends AbstractOperation {
    
    
    
    /* (非 Javadoc)
     * @see jp.quadevex.sos.lib.morphology.IOperation#operate(
     * jp.quadevex.sos.lib.morphology.data.Elements)
     */
    @Override
    public void operate(Elements elm) {

        init(elm);

        int[] result = (int[]) elm.getResultData();
        boolean[] in = (boolean[]) elm.getInputData();
        calcDistance(in, result);
    }

    
    private void calcDistance(boolean[] in, int[] result) {
        
        // A foreground pixel with at least one background neighbor gets 1 and seeds the queue, and
        // break stops it from being queued twice.
        for (int pn = 0; pn < in.length; pn++) {
                if (in[pn]) {
                    int[] ts = neighbor.getExist(pn);
                    for (int i = 0; i < ts.length; i++) {
                        if (!in[pn + ts[i]]) {
                            result[pn] = 1;
                            fifo.add(pn);
                            break;
                        }
                    }
                }
        }
        int cp, cn;
        while (!fifo.isEmpty()) {
            cp = fifo.get();
            int[] ts = neighbor.getExist(cp);
            for (int i = 0; i < ts.length; i++) {
                cn = cp + ts[i];
                // 0 is read as not yet reached, so foreground entries must be 0 on entry.
                // Breadth-first order gives the shortest distance: a five-pixel foreground run
                // between background reads 1, 2, 3, 2, 1.
                if ((result[cn] == 0) && in[cn]) {
                    result[cn] = result[cp] + 1;
                    fifo.add(cn);
                }
            }
        }
    }
}
