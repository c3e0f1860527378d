/*
 * Contract for objects holding a BufferedImage and reporting a width and height.
 */
package jp.quadevex.sos.lib.graphics;

import java.awt.image.BufferedImage;

public interface IImage {
	void setImage(BufferedImage image);
	BufferedImage getImage();
	int getWidth();
	int getHeight();
}
