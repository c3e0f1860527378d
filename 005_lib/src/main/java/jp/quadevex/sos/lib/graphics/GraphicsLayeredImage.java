/*
 * Flattens a list of images into one ARGB image and draws it at the origin when visible. Every add
 * or set redraws all layers in list order onto a cached image. That image is created once and
 * sized from the first image, so later layers are drawn from its top-left corner and cut to that
 * size.
 */
package jp.quadevex.sos.lib.graphics;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * 複数のImageを組み合わせるクラス。
 * Layerとして使える。
 *
 *
 */
public class GraphicsLayeredImage extends AbstractGraphics{

	private ArrayList<BufferedImage> imageArray = new ArrayList<BufferedImage>();
	private BufferedImage image;

	public GraphicsLayeredImage() {
	}

	public void add(BufferedImage img) {
		imageArray.add(img);
		updateImage();
	}

	public void add(int index, BufferedImage img) {
		imageArray.add(index, img);
		updateImage();
	}

	public void set(int index, BufferedImage img) {
		imageArray.set(index, img);
		updateImage();
	}

	private void updateImage() {
		checkImage();
		overlayImage();
	}

	private void checkImage() {
		if (image == null) {
			if (imageArray.size() > 0) {
				BufferedImage img = imageArray.get(0);
				image = new BufferedImage(img.getWidth(),
										  img.getHeight(),
										  BufferedImage.TYPE_INT_ARGB);
			}
		}
	}

	private void overlayImage() {
		// Layers are painted over what the image already holds, not onto a cleared image.
		Graphics g = image.getGraphics();
		for (int i = 0; i < imageArray.size(); i++) {
			g.drawImage(imageArray.get(i), 0 , 0, null);
		}
		g.dispose();
	}

	public void draw(Graphics g) {
		if(visible) g.drawImage(image, 0, 0, null);
	}
}
