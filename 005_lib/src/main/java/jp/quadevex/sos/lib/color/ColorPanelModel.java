/*
 * Manages an indexed set of ColorModel elements, reached through the inherited get and getNumber,
 * and reads or writes their colors singly or in bulk as Color objects, packed ints or RGB arrays.
 * Writes go through ColorModel.setColor, so each element keeps its own alpha and notifies its
 * observers.
 */
package jp.quadevex.sos.lib.color;

import java.awt.Color;

import jp.quadevex.sos.lib.variablePanel.AbstractPanelModel;

public class ColorPanelModel extends AbstractPanelModel<ColorModel> {

	private String	name;
	private boolean	randomColor;

	public ColorPanelModel(String name) {
		this.name = name;
		randomColor = false;
	}
	public ColorPanelModel() {
	}


	public String toString() {
		return (name);
	}
	
	@Override
	protected ColorModel createModel() {
		if (randomColor) {
			// Only the low 24 bits become the RGB, since ColorModel(int) drops the top byte;
			// without randomColor new elements are black.
			int value = (int)(Math.random()*Integer.MAX_VALUE);
			return (new ColorModel(value));
		} else {
			return (new ColorModel());
		}
	}

	public void clearColor() {
		for (int i=0; i<getNumber(); i++) {
			get(i).setColor(Color.black);
		}
	}
	
	public void updateColor(int index, Color color) {
		get(index).setColor(color);
	}
	public void updateColor(int index, int[] data) {
		get(index).setColor(data);
	}
	public void updateColor(int[][] data) {
		int n = Math.min(data.length, getNumber());

		for (int i=0; i<n; i++) {
			get(i).setColor(data[i]);
		}
	}
	
	public void updateColor(int[] dataInt) {
		// Unlike the other array overloads this is not capped at getNumber(), so dataInt must be
		// no longer than the element count.
		for (int i=0; i<dataInt.length; i++) {
			get(i).setColor(dataInt[i]);
		}
	}
	
	public Color getColor(int index) {
		return (get(index).getColor());
	}
	
	public Color[] getColor() {
		Color[] result = new Color[getNumber()];
		for (int i=0; i<result.length; i++) {
			result[i] = getColor(i);
		}
		return (result);
	}
	
	public int getColorInt(int index) {
		return (getColor(index).getRGB());
	}
	
	public int[] getColorInt() {
		int[] array = new int[getNumber()];
		for (int i=0; i<array.length; i++) {
			array[i] = getColorInt(i);
		}
		return (array);
	}
	
	public String getColorString(int index) {
		return (get(index).getColorString());
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void updateColor(Color[] color) {
		int n = Math.min(color.length, getNumber());

		for (int i=0; i<n; i++) {
			get(i).setColor(color[i].getRGB());
		}
	}

	public int[][] getColorArray() {
		Color[] colors = getColor();

		boolean isTransparent = false;
		for (int i=0; i<colors.length; i++) {
			if (colors[i].getAlpha() < 255) {
				isTransparent = true;
				break;
			}
		}

		// If any element has alpha below 255, every row gets a fourth alpha entry; e.g. one opaque
		// and one alpha-128 element give {{r,g,b,255},{r,g,b,128}}, while no elements give an
		// empty 3-column array.
		if (isTransparent) {
			return (getTransparentColorArray());
		} else {
			return (getColorsArray());
		}
	}

	private int[][] getColorsArray() {
		int[][] result = new int[getNumber()][3];
		for (int i=0; i<result.length; i++) {
			setRGB(getColor(i), result[i]);
		}
		return (result);

	}

	private int[][] getTransparentColorArray() {
		int[][] result = new int[getNumber()][4];
		for (int i=0; i<result.length; i++) {
			Color color = getColor(i);
			setRGB(color, result[i]);
			result[i][3] = color.getAlpha();
		}
		return (result);
	}

	private void setRGB(Color color, int[] result) {
		result[0] = color.getRed();
		result[1] = color.getGreen();
		result[2] = color.getBlue();
	}
	public void setRandomColor(boolean randomColor) {
		this.randomColor = randomColor;
	}

}
