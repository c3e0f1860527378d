package jp.quadevex.sos.gunmetry.marker;

import java.awt.Point;
import java.util.ArrayList;

/**
 * A copy of the object and background markers, for undo.
 */
class Memento {
/* フィールド ---------------------------------------- */
    private ArrayList<Point> object;
    private ArrayList<Point> background;
/* メソッド ------------------------------------------ */
    Memento(MarkerSet object, MarkerSet background) {
        this.object = copy(object);
        this.background = copy(background);
    }

    /** Copies again, so later edits of the markers leave this memento as it was. */
    void restore(MarkerSet object, MarkerSet background) {
        object.setAll(copy(this.object));
        background.setAll(copy(this.background));
    }

    private static ArrayList<Point> copy(ArrayList<Point> points) {
        ArrayList<Point> result = new ArrayList<Point>();
        for (Point p : points) {
            result.add(new Point(p));
        }
        return result;
    }
}
