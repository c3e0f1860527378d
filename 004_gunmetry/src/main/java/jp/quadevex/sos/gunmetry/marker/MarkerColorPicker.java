/*
 * Turns a cluster image into markers in three steps. setColorTable keeps one colour per cluster
 * label. getFlag shows a dialog where the user ticks which colours are objects. The extract
 * methods then place one marker in each connected region of a binary map. The object and
 * background variants run the same extraction.
 */
package jp.quadevex.sos.gunmetry.marker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import jp.quadevex.sos.gunmetry.common.ColorTableRenderer;
import jp.quadevex.sos.lib.morphology.connection.NeighborSimple;
import jp.quadevex.sos.lib.morphology.data.DataBinary;
import jp.quadevex.sos.lib.morphology.data.DataInt;
import jp.quadevex.sos.lib.morphology.data.Elements;
import jp.quadevex.sos.lib.morphology.extra.ExtractRegion;
import jp.quadevex.sos.lib.morphology.extra.GeodesicDistance;

/**
 * クラスタ画像の色から、対象物とする色を選ばせてマーカーを作る。
 */
class MarkerColorPicker {
/* フィールド ---------------------------------------- */
    /** The colour of each cluster, indexed by cluster label. */
    private int[] colors = new int[0];
/* メソッド ------------------------------------------ */
    /**
     * labels[i] is the cluster of pixel i, and pixels[i] its colour.
     */
    void setColorTable(int[] pixels, int[] labels) {
        // The cluster count is one more than the highest label; labels {0, 2, 1, 2} give n = 3.
        // Labels must not be negative, since a negative label would index outside colors.
        int n = 0;
        for (int i = 0; i < labels.length; i++) {
            n = Math.max(n, labels[i] + 1);
        }
        colors = new int[n];
        // Each label keeps the colour of its last pixel. A label with no pixel keeps 0, which new
        // Color shows as opaque black.
        for (int i = 0; i < labels.length; i++) {
            colors[labels[i]] = pixels[i];
        }
    }

    /**
     * Asks which cluster colours are objects.
     * @return true for each cluster picked as object
     */
    boolean[] getFlag() {
        // Only the Object column can be edited. Because its class is Boolean, JTable shows check
        // boxes there; column 0 is drawn by ColorTableRenderer.
        DefaultTableModel table = new DefaultTableModel(new String[] { "Color", "Object" }, 0) {
            public Class<?> getColumnClass(int column) {
                return column == 0 ? Color.class : Boolean.class;
            }

            public boolean isCellEditable(int row, int column) {
                return column == 1;
            }
        };
        for (int i = 0; i < colors.length; i++) {
            table.addRow(new Object[] { new Color(colors[i]), Boolean.FALSE });
        }
        JTable jTable = new JTable(table);
        jTable.setDefaultRenderer(Color.class, new ColorTableRenderer());
        JScrollPane pane = new JScrollPane(jTable);
        pane.setPreferredSize(new Dimension(250, 150));
        // Blocks until the dialog closes. The ticks are read afterwards however the dialog was
        // closed, since this dialog has no cancel result.
        JOptionPane.showMessageDialog(null, pane, "Object colors", JOptionPane.PLAIN_MESSAGE);

        boolean[] flag = new boolean[colors.length];
        for (int i = 0; i < flag.length; i++) {
            // Row i is cluster label i, so flag is indexed the same way as colors.
            flag[i] = (Boolean) table.getValueAt(i, 1);
        }
        return flag;
    }

    ArrayList<Point> extractMarkerObj(int width, int height, boolean[] binaryMap) {
        return extractMarker(width, height, binaryMap);
    }

    ArrayList<Point> extractMarkerBack(int width, int height, boolean[] binaryMap) {
        return extractMarker(width, height, binaryMap);
    }

    /**
     * One marker per connected region of true pixels, at the pixel farthest from its border.
     */
    private ArrayList<Point> extractMarker(int width, int height, boolean[] binaryMap) {
        Elements elements = new Elements(new NeighborSimple(width, height), new DataBinary(binaryMap));
        ExtractRegion extract = new ExtractRegion();
        extract.operate(elements);
        // The labels are read before the result is replaced by a new DataInt of the image's size
        // for the distance pass.
        int[] region = (int[]) elements.getResultData();
        elements.setResult(new DataInt(binaryMap.length));
        new GeodesicDistance().operate(elements);
        int[] distance = (int[]) elements.getResultData();

        int[] center = new int[extract.getRegionNumber()];
        Arrays.fill(center, -1);
        // Keeps, for each region, the pixel with the greatest distance; pixels with a negative
        // label are skipped. The comparison is strict, so among equal distances the first pixel in
        // row-major order wins. For distances 1, 3, 3, the first 3 is kept.
        for (int pn = 0; pn < region.length; pn++) {
            int r = region[pn];
            if (r >= 0 && (center[r] < 0 || distance[center[r]] < distance[pn])) center[r] = pn;
        }
        ArrayList<Point> result = new ArrayList<Point>();
        for (int r = 0; r < center.length; r++) {
            // Converts the row-major index back to x and y, so the markers come out in region
            // label order.
            result.add(new Point(center[r] % width, center[r] / width));
        }
        return result;
    }
}
