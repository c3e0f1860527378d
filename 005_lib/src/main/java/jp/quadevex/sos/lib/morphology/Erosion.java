/*
 * Grey-scale erosion: each pixel takes the smallest value among itself and the neighbour offsets
 * for its position. The values go into a new image from Elements.createResult, and the input stays
 * as it is.
 */
package jp.quadevex.sos.lib.morphology;

import jp.quadevex.sos.lib.morphology.connection.AbstractNeighbor;
import jp.quadevex.sos.lib.morphology.data.Elements;
import jp.quadevex.sos.lib.morphology.data.IData;

/**
 * 収縮処理
 */
public class Erosion implements IOperation {

    /**
     * 収縮処理を行う
     * @param elements 対象イメージ情報
     */
    @Override
    public void operate(Elements elements) {
        IData input = (IData) elements.getInput();
        IData result = (IData) elements.createResult();
        AbstractNeighbor neighbor = elements.getNeighbor();

        for (int pn = 0; pn < elements.size(); pn++) { //元イメージと結果イメージの走査ループ
            int index = pn;
            int[] se = neighbor.getExist(pn); //SE領域の近傍

            for (int n = 0; n < se.length; n++) { //SE走査ループ
                // The comparison is strict, so the first minimum is kept; with an empty offset
                // list the pixel copies its own value.
                if (input.isSmaller(index, pn + se[n])) {
                    index = pn + se[n]; //より小さいものを採用
                }
            }

            input.copy(index, result, pn); //小さいデータをコピー
        }
    }
}
