/*
 * Checks Transform, which maps a source image into a destination area. Each test starts from a
 * 400x200 source centred in an 800x600 area. It then compares the zoom, the matrix, the visible
 * bounds and the inverse mapping after each change.
 */
package jp.quadevex.sos.lib.canvas;

import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import org.junit.Test;

public class TransformTest {

	private static Transform centered() {
		Transform transform = new Transform();
		transform.setDestSize(800, 600);
		transform.setSourceSize(400, 200);
		// Centring offsets the source by half the size difference, (800-400)/2 = 200 and
		// (600-200)/2 = 200, so source (0,0) lands on screen (200,200).
		transform.locateCenter();
		return transform;
	}

	/**
	 * setMagnification sets the zoom, and deformImage multiplies it, as the matrix does; the
	 * visible bounds follow.
	 */
	@Test
	public void magnificationFollowsTheMatrix() {
		Transform transform = centered();
		transform.setMagnification(2);
		assertEquals(2, transform.getMagnification(), 1e-9);
		assertEquals(2, transform.getAffineTransform().getScaleX(), 1e-9);
		// At zoom 2 the 800-wide destination shows 800/2 = 400 source pixels.
		assertEquals(400, transform.getVisibleBounds().width, 1e-9);

		transform.deformImage(0, 1.5);
		// deformImage multiplies the current zoom, 2 * 1.5 = 3, rather than replacing it.
		assertEquals(3, transform.getMagnification(), 1e-9);
		assertEquals(3, transform.getAffineTransform().getScaleX(), 1e-9);
	}

	/**
	 * The cached inverse is dropped when restore or setAffineTransform changes the matrix.
	 */
	@Test
	public void inverseShapeFollowsRestoreAndNewMatrix() {
		Transform transform = centered();
		Rectangle screen = new Rectangle(200, 200, 10, 10);
		// Screen (200,200) maps back through the centring offset to source (0,0), and the size
		// stays 10 at zoom 1.
		assertEquals(new Rectangle(0, 0, 10, 10), transform.inverseTransform(screen).getBounds());

		transform.restore();
		// After restore the rectangle maps to itself, as under the identity matrix.
		assertEquals(screen, transform.inverseTransform(screen).getBounds());

		transform.setAffineTransform(AffineTransform.getScaleInstance(2, 2));
		// Under scale 2 the inverse halves everything, so (200,200,10,10) becomes (100,100,5,5).
		assertEquals(new Rectangle(100, 100, 5, 5), transform.inverseTransform(screen).getBounds());
	}
}
