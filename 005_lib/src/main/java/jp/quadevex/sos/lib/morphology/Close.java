package jp.quadevex.sos.lib.morphology;

import jp.quadevex.sos.lib.morphology.data.Elements;

/**
 * クロージング
 */
public class Close extends OpenClose {

    /**
     * クロージング処理
     * @param elements 対象イメージ情報
     */
    @Override
    public void operate(Elements elements) {
        // Dilation first, then erosion; swapping the order changes the result.
        dilate(elements); //膨張
        erode(elements); //収縮
    }
}
