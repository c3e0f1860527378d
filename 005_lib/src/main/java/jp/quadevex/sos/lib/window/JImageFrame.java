package jp.quadevex.sos.lib.window;

import java.awt.Image;

import javax.swing.JFrame;

import jp.quadevex.sos.lib.canvas.JImageCanvas;

/**
 * Image showing frame.
 *
 */
public class JImageFrame extends JFrame {

	/**
	 * Constructor
	 */
	public JImageFrame() {
		initComponents();
	}

	/**
	 * Set the image to the main canvas.
	 * @param image The image to render
	 */
	public void setImage(Image image) {
		jCanvasMain.setImage(image);
		drawImage();
	}

	/**
	 * Tell this frame to draw the image on the main canvas.
	 */
	public void drawImage() {
		// This runs on every setImage, so setFullSrc is applied for each new image before the
		// repaint.
		jCanvasMain.getImageTransform().setFullSrc();
		jCanvasMain.repaint();
	}

	public void setCanvasSize(int width, int height) {
		jCanvasMain.setSize(width, height);
		pack();
	}

	private void initComponents() {
		jCanvasMain = new JImageCanvas();
		getContentPane().add(jCanvasMain,java.awt.BorderLayout.CENTER);
		pack();
	}

	public void show(Image image) {
		// The canvas is sized to the image before the image is set, and pack makes the frame fit
		// it. Image.getWidth(null) returns -1 while the size is unknown.
		setCanvasSize(image.getWidth(null), image.getHeight(null));
		setImage(image);
		setVisible(true);
	}

	// Variables declaration
	private JImageCanvas jCanvasMain;
	// End of variables declaration
}
