/*
 * Frame around one JImageCanvas: show sizes the canvas to the image, packs, sets the image fitted
 * to its full source, and makes the frame visible.
 */
package jp.quadevex.sos.graphics.canvas;

import java.awt.BorderLayout;
import java.awt.Image;

import javax.swing.JFrame;

public class JImageFrame extends JFrame {
	private JImageCanvas jCanvasMain;

	public JImageFrame() {
		initComponents();
	}

	public void setImage( Image img ) {
		jCanvasMain.setImage( img );
		drawImage();
	}

	public void drawImage() {
		jCanvasMain.getImageTransform().setFullSrc();
		jCanvasMain.repaint();
	}

	public void setCanvasSize( int width, int height ) {
		// The canvas's setSize also sets its preferred size, which pack then keeps.
		jCanvasMain.setSize( width, height );
		pack();
	}

	private void initComponents() {
		jCanvasMain = new JImageCanvas();
		getContentPane().add( jCanvasMain, BorderLayout.CENTER );
		pack();
	}

	public void show( Image img ) {
		setCanvasSize( img.getWidth( null ), img.getHeight( null ) );
		setImage( img );
		setVisible( true );
	}
}
