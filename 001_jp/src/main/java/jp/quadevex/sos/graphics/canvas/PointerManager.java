/*
 * Records the last pointer position; move reports the change since the previous call, measured
 * from (0,0) on the first call.
 */
package jp.quadevex.sos.graphics.canvas;

import java.awt.Point;

//マウスイベントを管理するためのユーティリティクラス
public class PointerManager {
    private Point prePoint = new Point();
    public int deltaX = 0;
    public int deltaY = 0;

    public void move(int x, int y) {
        deltaX = x - prePoint.x;
        deltaY = y - prePoint.y;

        //新しいポイント
        prePoint.setLocation(x, y);
    }
}
