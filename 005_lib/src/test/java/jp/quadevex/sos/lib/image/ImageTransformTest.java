package jp.quadevex.sos.lib.image;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ImageTransformTest {

	/**
	 * setMagnification sets the zoom, and deformImage multiplies it, as the matrix does; the
	 * visible bounds follow.
	 */
	@Test
	public void magnificationFollowsTheMatrix() {
		ImageTransform transform = new ImageTransform(800, 600, new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB));
		transform.setMagnification(4);
		assertEquals(4, transform.getMagnification(), 1e-9);
		assertEquals(4, transform.getAffineTransform().getScaleX(), 1e-9);
		assertEquals(200, transform.getVisibleBounds().width, 1e-9);

		transform.deformImage(0, 0.5);
		assertEquals(2, transform.getMagnification(), 1e-9);
		assertEquals(2, transform.getAffineTransform().getScaleX(), 1e-9);
	}

	/**
	 * The cached inverse is dropped when setAffineTransform replaces the matrix.
	 */
	@Test
	public void inverseShapeFollowsNewMatrix() {
		ImageTransform transform = new ImageTransform();
		Rectangle screen = new Rectangle(200, 200, 10, 10);
		assertEquals(screen, transform.inverseTransform(screen).getBounds());

		transform.setAffineTransform(AffineTransform.getScaleInstance(2, 2));
		assertEquals(new Rectangle(100, 100, 5, 5), transform.inverseTransform(screen).getBounds());
	}
}
