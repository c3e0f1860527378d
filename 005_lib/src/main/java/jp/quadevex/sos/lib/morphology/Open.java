package jp.quadevex.sos.lib.morphology;

import jp.quadevex.sos.lib.morphology.data.Elements;

/**
 * オープニング
 */
public class Open extends OpenClose {

    /**
     * オープニング処理
     * @param elements 対象イメージ情報
     */
    @Override
    public void operate(Elements elements) {
        // Erosion first, then dilation; swapping the order changes the result.
        erode(elements); //収縮
        dilate(elements); //膨張
    }
}
