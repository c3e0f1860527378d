/*
 * Labels connected foreground pixels of a boolean input. operate scans pixels in index order. At
 * each foreground pixel not yet labeled, it seeds the FIFO and lets loop flood that whole
 * connected region with the current number, using the neighbor offsets. Labels run 0, 1, 2 in
 * order of each region's lowest pixel index, background stays -1, and regionNumber ends as the
 * region count.
 */
package jp.quadevex.sos.lib.morphology.extra;

import java.util.Arrays;

import jp.quadevex.sos.lib.morphology.data.DataInt;
import jp.quadevex.sos.lib.morphology.data.Elements;

/**
 * このクラスは、ピクセルは接続性によって、同じ番号のラベル付けをするためのメソッドを提供します。
 * 
 */
public class ExtractRegion extends AbstractOperation {

    
    /*===========================================================================================*/
    /* filed                                                                                     */
    /*===========================================================================================*/
    /** 検出されたオブジェクトを識別するために、0から始まるラベルナンバー */
    private int regionNumber;

    
    /*===========================================================================================*/
    /* Methods                                                                                   */
    /*===========================================================================================*/
    /* (非 Javadoc)
     * @see jp.quadevex.sos.lib.morphology.IOperation#operate(
     * jp.quadevex.sos.lib.morphology.data.Elements)
     */
    @Override
    public void operate(Elements elm) {

        init(elm);

        elm.setResult(new DataInt(elm.size()));
        int[] result = (int[]) elm.getResultData();
        // -1 marks background and also foreground that has not been reached yet, so labels start
        // at 0 and never collide with it.
        final int BACKGROUND = -1;
        Arrays.fill(result, BACKGROUND);
        
        boolean[] in = (boolean[]) elm.getInputData();

        // ラベル付け
        regionNumber = 0;

        for (int pn = 0; pn < elm.size(); pn++) {
            if (in[pn] && result[pn] == BACKGROUND) {
                result[pn] = regionNumber;
                fifo.add(pn);
                loop(result, BACKGROUND, in);
                // The counter moves on only after a region is fully flooded, so two separate blobs
                // get labels 0 and 1 and getRegionNumber returns 2, while an all-background input
                // leaves it at 0.
                regionNumber++;
            }
        }
    }


    /**
     * Breadth-first fill of one region. A do-while fits because the caller has already queued the
     * seed, so the FIFO is never empty on entry. Each pixel is labeled when it is queued, which
     * keeps it from being queued twice, and offsets from getExist index the arrays directly.
     */
    private void loop(int[] result, final int BACKGROUND, boolean[] in) {

        do {
            int cp = fifo.get(); // FIFOから現在のピクセルを取り出す

            // 接続構成に基づいて、すべてのピクセルのネイバーの領域への参加
            int[] ts = neighbor.getExist(cp);
            for (int i = 0; i < ts.length; i++) {
                int cn = cp + ts[i];
                if (in[cn] && result[cn] == BACKGROUND) {
                    result[cn] = regionNumber;
                    fifo.add(cn);
                }
            }
        } while (fifo.getSize() > 0);
    }

    
    /**
     * @return 抽出された領域の数
     */
    public int getRegionNumber(){
        return regionNumber;
    }

}
