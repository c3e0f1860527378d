package jp.quadevex.sos.pattern.gui.color.panel;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import jp.quadevex.sos.pattern.gui.color.JCanvasColor;

import org.junit.Test;

public class JPanelColorTest {

	/** A second model takes over the rows: its colours show, and the first one no longer adds rows. */
	@Test
	public void secondModelTakesOverTheRows() {
		JPanelColor panel = new JPanelColor();
		ModelPanelColor first = new ModelPanelColor();
		first.setNumber(2);
		panel.setModel(first);
		ModelPanelColor second = new ModelPanelColor();
		second.setNumber(2);
		panel.setModel(second);
		second.updateColor(0, Color.red);
		assertEquals(Color.red.getRGB(), ((JCanvasColor) panel.getComponent(0)).getColor().getRGB());
		first.setNumber(3);
		assertEquals(2, panel.getColorNumber());
	}
}
