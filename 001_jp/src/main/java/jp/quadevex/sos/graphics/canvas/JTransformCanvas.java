/*
 * Shows graphic objects through a pan-and-zoom transform: a Transform holds the image-to-screen
 * matrix, and a GraphicsTransform in the canvas's object list is built on that same matrix object
 * for drawing. The mouse handlers change the Transform directly. A click zooms by 2 or 1/2 around
 * the pointer, a drag pans by the pointer movement tracked in PointerManager, and the wheel zooms
 * by 5% per notch about the canvas center. setBounds keeps the view centered by shifting it by
 * half the size change that SizeManager reports.
 */
package jp.quadevex.sos.graphics.canvas;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import jp.quadevex.sos.graphics.GraphicsTransform;

//表示変更イベントおよびマウスイベントを管理し，描画にかかわる変換情報をもつコンポーネントを表す．
public class JTransformCanvas extends JObjectCanvas
        implements
        MouseListener, MouseMotionListener, MouseWheelListener {

    /**
     * Remembers the previous component size so setBounds can shift by half of each change; the
     * first call measures from 0 by 0.
     */
    protected SizeManager sizeManager = new SizeManager();
    /**
     * Remembers the last pointer position; mousePressed seeds it so that the first drag step is
     * measured from the press point.
     */
    private PointerManager pointerManager = new PointerManager();

    protected Transform transform;

    // The drawn item that applies transform's matrix.
    private GraphicsTransform drawnTransform;

    public JTransformCanvas() {
        this(new Transform());
    }

    public JTransformCanvas(Transform transform) {
        this.transform = transform;
        // The drawing object takes the Transform's live matrix. setTransform puts the new
        // Transform's matrix in its place.
        drawnTransform = new GraphicsTransform(transform.getAffineTransform());
        addGraphicObject(drawnTransform);
    }

    //描画範囲の表示寸法を設定する．
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        //画面の変化量を記録
        sizeManager.resized(width, height);

        // transform is null after setTransform(null); then only the component bounds change.
        if (transform != null) {
            // Example: widening from 400 to 600 moves canvasCenter.x from 200 to 300, and the
            // shift below uses deltaWidth 100, so what was at the old center stays at the new
            // center.
            transform.setDestSize(width, height);

            //サイズ変化の半分だけ平行移動し，表示の中心を保つ
            transform.translateScreen(sizeManager.deltaWidth, sizeManager.deltaHeight);

        }
    }

    //描画範囲の大きさ（元サイズ）を設定する．
    public void setSourceSize(Dimension dim) {
        setSourceSize(dim.width, dim.height);
    }

    //描画範囲の大きさ（元サイズ）を設定する．
    public void setSourceSize(int width, int height) {
        transform.setSourceSize(width, height);
    }

    //変換情報（アフィン変換）をもつインスタンスを設定する．
    public void setTransform(Transform graphicsTransform) {
        // Looked up before drawnTransform is replaced, so the new drawing object takes the same
        // slot and the drawing order is kept; after setTransform(null) the slot holds null.
        int index = graphicObjects.indexOf(drawnTransform);
        drawnTransform = graphicsTransform == null ? null
                : new GraphicsTransform(graphicsTransform.getAffineTransform());
        graphicObjects.set(index, drawnTransform);
        this.transform = graphicsTransform;
    }

    //変換情報（アフィン変換）をもつインスタンスを取得する．
    public Transform getTransform() {
        return transform;
    }

    //マウスをクリックしたときの処理を行う．
    //左ボタンは拡大,右ボタン・中央ボタンは縮小．
    public void mouseClicked(MouseEvent evt) {
        int modifier = evt.getModifiers();
        double rate = 2.0;
        // With neither bit set (left button) rate stays 2; scale keeps the point under the pointer
        // fixed while the view doubles or halves.
        if ((modifier & InputEvent.BUTTON3_MASK) != 0 || (modifier & InputEvent.BUTTON2_MASK) != 0) {
            rate = 1.0 / rate;
        }
        transform.scale(rate, evt.getX(), evt.getY());
    }

    //マウスをドラッグしたときの処理を行う．
    //たんに移動させる．
    public void mouseDragged(MouseEvent evt) {
        // The delta is measured from the last press or drag event; translateScreen applies it in
        // screen pixels, so the content follows the pointer one to one at any zoom.
        pointerManager.move(evt.getX(), evt.getY());
        transform.translateScreen(pointerManager.deltaX, pointerManager.deltaY);
    }

    public void mouseMoved(MouseEvent evt) {
    }

    public void mousePressed(MouseEvent evt) {
        pointerManager.move(evt.getX(), evt.getY());
    }

    public void mouseWheelMoved(MouseWheelEvent evt) {
        // One notch toward the user (rotation 1) gives 1.05 and one notch away (-1) gives 0.95;
        // the zoom is about the canvas center, not the pointer.
        double ratio = (1 + 0.05 * evt.getWheelRotation());
        transform.scale(ratio);
    }

    public void mouseReleased(MouseEvent e) { }

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    

    public int getSourceHeight() {
        return transform.getSourceHeight();
    }

    public int getSourceWidth() {
        return transform.getSourceWidth();
    }

}
