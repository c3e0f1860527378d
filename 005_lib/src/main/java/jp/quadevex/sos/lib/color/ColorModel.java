/*
 * Holds one ARGB color and notifies observers whenever it is set; every setter funnels into
 * setColor(int), which combines the stored alpha with the new RGB.
 */
package jp.quadevex.sos.lib.color;

import java.awt.Color;

import jp.quadevex.sos.lib.variablePanel.AbstractVariableModel;

public class ColorModel extends AbstractVariableModel {

	private Color	color;
	private int	alpha = 255;

	public ColorModel() {
		this(0);
	}
	public ColorModel(int rgb) {
		// Color(int) ignores the top byte, so a new model is opaque, matching alpha = 255.
		color = new Color(rgb);
	}
	
	public Color getColor() {
		return (color);
	}
	public int getColorInt() {
		return (color.getRGB());
	}
	
	public void setColor(int data) {
		// Alpha bits in data are dropped: alpha 128 with 0xFF0000 gives 0x80FF0000.
		int argb = (alpha<<24) | (data & 0x00ffffff);
		color = new Color(argb, true);
		observers.notify(null);
	}
	
	public void setColor(int[] data) {
		int value = (data[0] << 16) | (data[1] << 8) | data[2];
		setColor(value);
	}
	
	public void setColor(Color color) {
		setColor(color.getRGB());
	}
	
	public void setAlpha(int value) {
		this.alpha = value;
		setColor(color.getRGB());
	}

	public String getColorString() {
		StringBuilder sb = new StringBuilder("(").append(color.getRed()).
											append(",").append(color.getGreen()).
											append(",").append(color.getBlue()).
											append(")");
		return(sb.toString());
	}
}
