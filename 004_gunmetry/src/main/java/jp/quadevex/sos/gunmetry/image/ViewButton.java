/*
 * Zoom operation that forwards clicks, presses and drags to the transform canvas and queues a
 * repaint after each one. It clicks itself in its constructor, so it starts selected, and it uses
 * a hand cursor.
 */
package jp.quadevex.sos.gunmetry.image;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import jp.quadevex.sos.gunmetry.common.Operation;
import jp.quadevex.sos.lib.canvas.JObjectCanvas;
import jp.quadevex.sos.lib.canvas.JTransformCanvas;

class ViewButton extends Operation {

	private JTransformCanvas canvas;

	ViewButton(JObjectCanvas canvas) {
		this.canvas = (JTransformCanvas)canvas;
		this.doClick();
	}

	@Override
	public void mouseClicked(MouseEvent e){
		canvas.mouseClicked(e);
		canvas.repaintLater();
	}

	@Override
	public void mousePressed(MouseEvent e){
		canvas.mousePressed(e);
		canvas.repaintLater();
	}

	@Override
	public void mouseDragged(MouseEvent e){
		canvas.mouseDragged(e);
		canvas.repaintLater();
	}

	@Override 
	protected void setCursor(){
		cursorCanvas = new Cursor(Cursor.HAND_CURSOR);
	}
}
