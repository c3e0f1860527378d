/*
 * Checks that GraphicsLayeredImage paints its added layers onto a Graphics only while visible,
 * using a 2x2 layer with one red pixel.
 */
package jp.quadevex.sos.lib.graphics;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class GraphicsTest {

	/**
	 * A layered image draws its layers while visible, and nothing once hidden.
	 */
	@Test
	public void layeredImageHidesAndShows() {
		BufferedImage layer = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
		layer.setRGB(1, 1, Color.red.getRGB());
		GraphicsLayeredImage layered = new GraphicsLayeredImage();
		layered.add(layer);

		BufferedImage screen = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
		layered.setVisible(false);
		layered.draw(screen.getGraphics());
		// The hidden draw leaves the new ARGB screen pixel at its initial transparent value.
		assertEquals(0, screen.getRGB(1, 1));

		layered.setVisible(true);
		layered.draw(screen.getGraphics());
		assertEquals(Color.red.getRGB(), screen.getRGB(1, 1));
	}
}
