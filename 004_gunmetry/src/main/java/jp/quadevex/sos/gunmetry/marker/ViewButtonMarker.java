package jp.quadevex.sos.gunmetry.marker;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import jp.quadevex.sos.framework.IAbstraction;
import jp.quadevex.sos.framework.IPresentation;
import jp.quadevex.sos.gunmetry.common.Operation;
import jp.quadevex.sos.lib.canvas.JTransformCanvas;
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

    /*
     * 画面の座標を画像の座標に変換
     */
    private Point toImage(MouseEvent e) {
        return ((JTransformCanvas) modelMarker.getCanvas()).getTransform().inverseTransform(e.getPoint());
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
            ROIRectangle rect = modelMarker.getSelectionRect();
            rect.handleMousePressed(p);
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
            modelMarker.getSelectionRect().handleMouseDragged(p);
            modelMarker.repaint();
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (!moving) {
            modelMarker.select(modelMarker.getSelectionRect());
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
