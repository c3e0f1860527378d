/*
 * Holder of an Image that also reports its width and height.
 */
package jp.quadevex.sos.graphics;

import java.awt.Image;

public interface IImage {
	public void setImage( Image img );

	public Image getImage();

	public int getWidth();

	public int getHeight();
}
