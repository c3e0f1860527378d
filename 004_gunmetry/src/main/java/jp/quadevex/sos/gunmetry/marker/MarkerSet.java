package jp.quadevex.sos.gunmetry.marker;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

import jp.quadevex.sos.lib.color.ColorModel;
import jp.quadevex.sos.lib.graphics.IGraphics;
import jp.quadevex.sos.lib.graphics.shape.GraphicsPointRect;

/**
 * マーカーの集合。
 * Points of one kind of marker, drawn on the canvas with a shared GraphicsPointRect in this set's
 * colour; selected markers are drawn filled.
 */
public class MarkerSet extends ArrayList<Point> implements IGraphics {
/* フィールド ---------------------------------------- */
    private String name;
    private GraphicsPointRect pointRect;
    private Color color = Color.black;
    private ColorModel colorModel = new ColorModel();
    /** Selected markers, by identity. */
    private Set<Point> selected = Collections.newSetFromMap(new IdentityHashMap<Point, Boolean>());
    private boolean visible = true;
/* メソッド ------------------------------------------ */
    public MarkerSet(String name) {
        this.name = name;
    }

    void setPointRect(GraphicsPointRect pointRect) {
        this.pointRect = pointRect;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    /**
     * A colour model holding the current colour, for a colour canvas to edit.
     */
    ColorModel getColorModel() {
        colorModel.setColor(color);
        return colorModel;
    }

    /**
     * The marker drawn under the point, or null.
     */
    Point getMarkerAt(Point2D p) {
        for (Point marker : this) {
            pointRect.setLocation(marker);
            if (pointRect.contains(p)) return marker;
        }
        return null;
    }

    /** Selects the marker that is this very point. */
    void select(Point p) {
        for (Point marker : this) {
            if (marker == p) selected.add(marker);
        }
    }

    void select(Shape shape) {
        for (Point marker : this) {
            if (shape.contains(marker)) selected.add(marker);
        }
    }

    void clearSelection() {
        selected.clear();
    }

    void removeSelected() {
        for (Iterator<Point> i = iterator(); i.hasNext();) {
            if (selected.contains(i.next())) i.remove();
        }
        selected.clear();
    }

    void translateSelected(int dx, int dy) {
        for (Point marker : selected) {
            marker.translate(dx, dy);
        }
    }

    void setAll(Collection<Point> points) {
        clear();
        addAll(points);
    }

    public void clear() {
        super.clear();
        selected.clear();
    }

    public void draw(Graphics g) {
        if (!visible) return;
        pointRect.setBoundsColor(color);
        pointRect.setRectColor(color);
        for (Point marker : this) {
            pointRect.setLocation(marker);
            pointRect.setFillRect(selected.contains(marker));
            pointRect.draw(g);
        }
    }

    public void setVisible(boolean b) {
        visible = b;
    }
}
