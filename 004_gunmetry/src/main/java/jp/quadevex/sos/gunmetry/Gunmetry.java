package jp.quadevex.sos.gunmetry;

import javax.swing.SwingUtilities;

import jp.quadevex.sos.gunmetry.graphics.ControlGraphics;
import jp.quadevex.sos.gunmetry.image.ControlImage;
import jp.quadevex.sos.gunmetry.main.ControlMain;
import jp.quadevex.sos.gunmetry.mask.ControlMask;
import jp.quadevex.sos.gunmetry.marker.ControlMarker;

/**
 * Starts the program: builds the control tree on the Swing thread and shows the main window.
 */
public class Gunmetry {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				start();
			}
		});
	}

	/**
	 * Each control takes its parent's model; ControlImage places its panel first and ControlMask
	 * second in the main panel.
	 */
	public static void start() {
		ControlMain main = new ControlMain();
		ControlMarker marker = new ControlMarker(main);
		new ControlImage(marker);
		new ControlMask(marker);
		new ControlGraphics(main);
		main.init();
	}
}
