/*
 * Records the last size; resized reports half the change in each dimension (400 to 600 wide gives
 * 100), and the first call measures from 0 by 0.
 */
package jp.quadevex.sos.graphics.canvas;

import java.awt.Dimension;

//画面サイズの変化を管理するためのユーティリティクラス
public class SizeManager {
    private Dimension preSize = new Dimension();
    public double deltaWidth = 0;
    public double deltaHeight = 0;

    public void resized(int width, int height) {
        deltaWidth = (double) (width - preSize.width) / 2;
        deltaHeight = (double) (height - preSize.height) / 2;

        preSize.setSize(width, height);
    }
}
