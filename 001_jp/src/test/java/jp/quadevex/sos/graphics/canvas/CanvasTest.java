/*
 * Exercises the canvas package: Transform's inverse mapping, painting a JImageCanvas and a
 * JTransformCanvas straight into BufferedImages, and a JImageArrayFrame's scroll bar and save
 * menu. Drawing tests read pixels back with getRGB to check where red lands, and find reaches the
 * frame's scroll bar and canvas without knowing its layout.
 */
package jp.quadevex.sos.graphics.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JMenuItem;
import javax.swing.JScrollBar;

import jp.quadevex.sos.graphics.IGraphics;
import jp.quadevex.sos.lib.image.ImageTransform;
import jp.quadevex.sos.lib.image.WritableImage;

import org.junit.Test;

public class CanvasTest {

	/**
	 * The cached inverse follows restore and setAffineTransform, and a matrix that cannot be
	 * inverted (a fit to a canvas of size 0) gives an empty shape.
	 */
	@Test
	public void inverseTransformFollowsTheMatrix() {
		Transform t = new Transform(100, 100);
		t.setSourceSize(100, 100);
		t.setFullSrc();
		t.scale(2);
		// Fills the cached inverse for the doubled matrix, so the next assertion shows that
		// restore did not leave it stale.
		t.inverseTransform(new Rectangle(10, 10, 2, 2));
		t.restore();
		// The 100x100 source fills the 100x100 canvas, so the inverse is the identity and the
		// rectangle comes back unchanged.
		assertEquals(new Rectangle(10, 10, 2, 2), t.inverseTransform(new Rectangle(10, 10, 2, 2)).getBounds());
		t.setAffineTransform(AffineTransform.getScaleInstance(2, 2));
		// Inverting a scale of 2 halves every coordinate: (10, 10, 2, 2) becomes (5, 5, 1, 1).
		assertEquals(new Rectangle(5, 5, 1, 1), t.inverseTransform(new Rectangle(10, 10, 2, 2)).getBounds());

		Transform flat = new Transform(0, 0);
		flat.setSourceSize(10, 10);
		flat.setFullSrc();
		assertTrue(flat.inverseTransform(new Rectangle(1, 1, 2, 2)).getBounds().isEmpty());
	}

	/** A canvas given a new transform draws through it. */
	@Test
	public void newTransformsAreDrawn() {
		BufferedImage red = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
		Graphics g = red.getGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 4, 4);
		JImageCanvas imageCanvas = new JImageCanvas();
		imageCanvas.setImageTransform(new ImageTransform(4, 4, red));
		BufferedImage out = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
		imageCanvas.paintComponent(out.getGraphics());
		assertEquals(Color.red.getRGB(), out.getRGB(1, 1));

		JTransformCanvas transformCanvas = new JTransformCanvas();
		Transform transform = new Transform();
		transformCanvas.setTransform(transform);
		transformCanvas.addGraphicObject(new IGraphics() {
			public void draw(Graphics g) {
				g.setColor(Color.red);
				g.fillRect(0, 0, 1, 1);
			}

			public void setVisible(boolean b) {
			}
		});
		// The shift comes after setTransform, so the assertion checks that the canvas draws with
		// the transform as it is at paint time.
		transform.translateScreen(2, 2);
		out = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
		transformCanvas.paintComponent(out.getGraphics());
		// The 1x1 square drawn at (0, 0), shifted by (2, 2), lands on this pixel.
		assertEquals(Color.red.getRGB(), out.getRGB(2, 2));
	}

	/** Images that may not be saved still have their place on the scroll bar. */
	@Test
	public void everyImageCanBeShown() {
		JImageArrayFrame frame = new JImageArrayFrame();
		WritableImage[] images = new WritableImage[3];
		for(int i=0; i<3; i++) {
			images[i] = new WritableImage();
			images[i].setImage(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB));
		}
		// Only the third image is disabled, and scroll bar value 2 below selects exactly that
		// image.
		images[2].setEnabled(false);
		for(WritableImage img : images) frame.addImage(img);
		find(frame, JScrollBar.class).setValue(2);
		assertSame(images[2].getImage(), find(frame, JImageCanvas.class).getImage());
		frame.dispose();
	}

	/** With no image, "save current image" returns at once, asking for no file. */
	@Test(timeout = 10000)
	public void savingNoImageDoesNothing() {
		JImageArrayFrame frame = new JImageArrayFrame();
		for(int i=0; i<frame.getJMenuBar().getMenu(0).getItemCount(); i++) {
			JMenuItem item = frame.getJMenuBar().getMenu(0).getItem(i);
			// If saving asked for a file, its dialog would block here; the 10 s timeout turns that
			// into a failure.
			if("save current image".equals(item.getText())) item.doClick();
		}
		frame.dispose();
	}

	/**
	 * Depth-first in component order: a child is matched before its own children are searched, and
	 * null means no match anywhere below c.
	 */
	private static <T> T find(Container c, Class<T> cls) {
		for(Component child : c.getComponents()) {
			if(cls.isInstance(child)) return cls.cast(child);
			if(child instanceof Container) {
				T found = find((Container) child, cls);
				if(found != null) return found;
			}
		}
		return null;
	}
}
