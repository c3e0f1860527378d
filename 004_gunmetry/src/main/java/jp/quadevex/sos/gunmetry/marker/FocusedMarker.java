package jp.quadevex.sos.gunmetry.marker;

import java.awt.Point;
import java.awt.geom.Point2D;

/**
 * マウスが指しているマーカー。
 * When the pointer is on a marker, the focus is that marker itself and it is active; otherwise
 * the focus is the pointer's pixel.
 */
class FocusedMarker {
/* フィールド ---------------------------------------- */
    private MarkerSet object;
    private MarkerSet background;
    /** The set holding the focused marker, or null when the focus is on no marker. */
    private MarkerSet owner;
    private Point focus = new Point(-1, -1);
/* メソッド ------------------------------------------ */
    FocusedMarker(MarkerSet object, MarkerSet background) {
        this.object = object;
        this.background = background;
    }

    Point get() {
        return focus;
    }

    boolean isActive() {
        return owner != null;
    }

    /**
     * Focuses the object or background marker under p, in that order, or p's pixel.
     */
    void set(Point2D p) {
        owner = object;
        focus = object.getMarkerAt(p);
        if (focus == null) {
            owner = background;
            focus = background.getMarkerAt(p);
        }
        if (focus == null) {
            owner = null;
            focus = new Point((int) p.getX(), (int) p.getY());
        }
    }

    /** Moves the focus, and so the focused marker. */
    void setLocation(int x, int y) {
        focus.setLocation(x, y);
    }

    void addToMarkers() {
        if (owner != null) owner.add(focus);
    }

    void removeFromMarkers() {
        if (owner != null) owner.remove(focus);
    }

    boolean equals(Point p) {
        return focus.equals(p);
    }
}
