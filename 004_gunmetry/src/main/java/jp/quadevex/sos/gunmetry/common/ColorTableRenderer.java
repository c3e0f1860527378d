/*
 * Draws each table cell by casting its value to Color and setting that colour on one shared
 * JCanvasColor, so every cell reuses that same component.
 */
package jp.quadevex.sos.gunmetry.common;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import jp.quadevex.sos.lib.color.JCanvasColor;

public class ColorTableRenderer implements TableCellRenderer {

	private JCanvasColor panelColor = new JCanvasColor();

	public Component getTableCellRendererComponent(JTable jTable, Object obj,
			boolean isSelected, boolean hasFocus, int row, int column) {
		panelColor.setColor((Color) obj);
		return panelColor;
	}
}
