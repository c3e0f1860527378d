/*
 * Draws a per-pixel map of a Morphology's state onto an offscreen image and copies it to the
 * screen. init paints every pixel from cluster and gradient and must run first, since it creates
 * gOff. updateMap repaints pixels drained from fifoMain. Pixel pn sits at x=pn%width, y=pn/width.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/**
* 処理状況を表示用のキャンバス
*/
class WaterCanvas extends Canvas {

	Image offImg;
	Graphics gOff;

	public WaterCanvas() {
		this.setSize(640, 480);
	}

	public void init(Morphology mo) {
		offImg = createImage(mo.width, mo.height);
		gOff = offImg.getGraphics();

		for (int pn = 0; pn < mo.imageSize; pn++) {
			setInitColor(pn % mo.width, pn / mo.width,
				mo.cluster[pn], mo.gradient[pn] - 1);
		}

	}


	public void updateMap(Morphology mo) {

		while (!mo.fifoMain.isEmpty()) {
			int pn = mo.fifoMain.get();
			setClusterColor(pn % mo.width, pn / mo.width, mo.cluster[pn]);
		}

		update(this.getGraphics());
	}

	private void setInitColor(int x, int y, int cluster, int g) {
		if (cluster == -1) {
			gOff.setColor(Color.black);
		} else if (cluster > -1) {
			gOff.setColor(Color.red);
		} else {
			// g comes from gradient−1 and must be in 0..255, or the Color constructor throws.
			gOff.setColor(new Color(g, g, g));
		}
		gOff.drawLine(x, y, x, y);
	}

	private void setClusterColor(int x, int y, int cluster) {
		if (cluster == -1) {
			gOff.setColor(Color.black);
		} else if (cluster > -1) {
			gOff.setColor(Color.red);
		} else {
			gOff.setColor(Color.green);
		}
		gOff.drawLine(x, y, x, y);
	}

	public void update(Graphics g) {
		// Overriding update skips AWT's default clear before painting.
		paint(g);
	}
	public void paint(Graphics g) {
		g.drawImage(offImg, 0, 0, this);
	}
}
