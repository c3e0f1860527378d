/*
 * Grey-scale dilation: each pixel of the input takes the largest value among itself and the
 * neighbour offsets for its position. The values go into a new result image that Elements keeps,
 * and the input is left unchanged.
 */
package jp.quadevex.sos.lib.morphology;

import jp.quadevex.sos.lib.morphology.connection.AbstractNeighbor;
import jp.quadevex.sos.lib.morphology.data.Elements;
import jp.quadevex.sos.lib.morphology.data.IData;

/**
 * 膨張処理
 */
public class Dilation implements IOperation {

    /**
     * 膨張処理を行う
     * @param elements 対象イメージ情報
     */
    @Override
    public void operate(Elements elements) {
        IData input = (IData) elements.getInput();
        IData result = (IData) elements.createResult();
        AbstractNeighbor neighbor = elements.getNeighbor();

        for (int pn = 0; pn < input.size(); pn++) { //元イメージと結果イメージの走査ループ
            int index = pn;
            int[] se = neighbor.getExist(pn); //SE領域の近傍

            for (int n = 0; n < se.length; n++) { //SE走査ループ
                // isLarger is strict, so on a tie the earlier index stays; a pixel of 2 with
                // neighbours 5, 9 and 4 ends at the 9.
                if (input.isLarger(index, pn + se[n])) {
                    index = pn + se[n]; //より大きいものを採用
                }
            }

            input.copy(index, result, pn); //大きいデータをコピー
        }
    }
}
