package jp.quadevex.sos.gunmetry.graphics;

import java.awt.Color;
import java.awt.Point;

import jp.quadevex.sos.gunmetry.main.RegionSet;

/**
 * Draws the contour pixels of a RegionSet.
 */
public class RegionContour extends AbstractRegion {

	RegionContour(RegionSet regionSet, Color color) {
		super(regionSet, color);
	}

	/**
	 * Clears the layer and sets each contour pixel to the colour.
	 */
	void updateImage() {
		if (image == null) return;
		int[] clear = new int[image.getWidth() * image.getHeight()];
		image.setRGB(0, 0, image.getWidth(), image.getHeight(), clear, 0, image.getWidth());
		int rgb = getColor().getRGB();
		for (Point p : regionSet.getContourPoints()) {
			image.setRGB(p.x, p.y, rgb);
		}
	}
}
