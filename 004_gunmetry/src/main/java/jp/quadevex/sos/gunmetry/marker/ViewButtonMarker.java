package jp.quadevex.sos.gunmetry.marker;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import jp.quadevex.sos.framework.IAbstraction;
import jp.quadevex.sos.framework.IPresentation;
import jp.quadevex.sos.gunmetry.common.Operation;
import jp.quadevex.sos.lib.canvas.JTransformCanvas;
import jp.quadevex.sos.lib.canvas.Transform;
import jp.quadevex.sos.lib.image.ROIRectangle;

/**
 * [OBJECT]/[BACKGROUND]ボタン<br>
 * While selected, a click adds a marker of its kind, a press on a marker selects it and a drag
 * moves it, and a drag elsewhere selects the markers inside a rectangle.
 */
public class ViewButtonMarker extends Operation implements IPresentation {
/* フィールド ---------------------------------------- */
    private boolean isObject;
    private ModelMarker modelMarker;
    /** The press was on a marker, which the drag moves. */
    private boolean moving;
/* メソッド ------------------------------------------ */
    /**
     * @param isObject true for object markers, false for background markers
     */
    public ViewButtonMarker(boolean isObject) {
        this.isObject = isObject;
        setText(isObject ? "OBJECT" : "BACKGROUND");
    }

    public void setAbstraction(IAbstraction abstraction) {
        modelMarker = (ModelMarker) abstraction;
    }

    private Transform transform() {
        return ((JTransformCanvas) modelMarker.getCanvas()).getTransform();
    }

    /*
     * 画面の座標を画像の座標に変換
     * The image pixel shown under the screen pixel: its centre mapped back, cut down.
     */
    private Point toImage(MouseEvent e) {
        Rectangle2D pixel = transform().inverseTransform(new Rectangle(e.getX(), e.getY(), 1, 1)).getBounds2D();
        return new Point((int) Math.floor(pixel.getCenterX()), (int) Math.floor(pixel.getCenterY()));
    }

    @Override
    public void mousePressed(MouseEvent e) {
        Point p = toImage(e);
        modelMarker.isSameFocus(p);
        modelMarker.clearSelection();
        moving = modelMarker.isFocusActive();
        if (moving) {
            modelMarker.selectFromFocus();
        } else {
            // 選択矩形は画面の座標で描かれる
            ROIRectangle rect = modelMarker.getSelectionRect();
            rect.handleMousePressed(e.getPoint());
            rect.setVisible(true);
            modelMarker.repaint();
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        Point p = toImage(e);
        if (moving) {
            modelMarker.removeFocus();
            modelMarker.setFocusPoint(p);
        } else {
            modelMarker.getSelectionRect().handleMouseDragged(e.getPoint());
            modelMarker.repaint();
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (!moving) {
            modelMarker.select(transform().inverseTransform(modelMarker.getSelectionRect()));
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (!moving) {
            MarkerSet markers = isObject ? modelMarker.getObject() : modelMarker.getBackground();
            modelMarker.addPoint(markers, toImage(e));
        }
    }

    @Override
    protected void setCursor() {
        cursorCanvas = new Cursor(Cursor.CROSSHAIR_CURSOR);
    }
}
