package jp.quadevex.sos.gunmetry.graphics;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import jp.quadevex.sos.gunmetry.main.RegionSet;
import jp.quadevex.sos.lib.color.ColorModel;
import jp.quadevex.sos.lib.graphics.IGraphics;
import jp.quadevex.sos.pattern.observer.IObserver;

/**
 * A layer of the canvas that draws a RegionSet into an image of the loaded image's size, in the
 * colour of its colour model; a change of colour redraws it.
 */
public abstract class AbstractRegion implements IGraphics, IObserver<Object> {

	protected RegionSet regionSet;
	protected BufferedImage image;
	private ColorModel colorModel;
	private boolean visible = true;

	AbstractRegion(RegionSet regionSet, Color color) {
		this.regionSet = regionSet;
		colorModel = new ColorModel(color.getRGB());
		colorModel.addObserver(this);
	}

	/** A new, empty layer of the given size. */
	void setSize(int width, int height) {
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}

	ColorModel getColorModel() {
		return colorModel;
	}

	Color getColor() {
		return colorModel.getColor();
	}

	void setColor(Color color) {
		colorModel.setColor(color);
	}

	public void update(Object arg) {
		updateImage();
	}

	/** Draws the regions into the layer's image. */
	abstract void updateImage();

	public void draw(Graphics g) {
		if (visible && image != null) g.drawImage(image, 0, 0, null);
	}

	public void setVisible(boolean b) {
		visible = b;
	}
}
