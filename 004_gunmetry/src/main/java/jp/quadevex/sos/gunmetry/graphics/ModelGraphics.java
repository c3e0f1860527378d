package jp.quadevex.sos.gunmetry.graphics;

import java.awt.Color;

import jp.quadevex.sos.framework.IAbstraction;
import jp.quadevex.sos.framework.IModel;
import jp.quadevex.sos.gunmetry.main.ModelMain;
import jp.quadevex.sos.lib.canvas.JObjectCanvas;

/**
 * The contour layers of the result canvas: region 0 the nuclei, region 1 the skiz.
 */
public class ModelGraphics implements IModel {

	private AbstractRegion[] regions = new AbstractRegion[2];
	private JObjectCanvas canvas;

	/**
	 * The layers go above the image layers (the canvas's transform and offscreen image at 0 and
	 * 1) and below the markers.
	 */
	public void setAbstraction(IAbstraction abstraction) {
		ModelMain modelMain = (ModelMain) abstraction;
		canvas = modelMain.getCanvas();
		regions[0] = new RegionContour(modelMain.getNuclei(), Color.green);
		regions[1] = new RegionContour(modelMain.getSkiz(), Color.blue);
		canvas.addGraphicObject(2, regions[0]);
		canvas.addGraphicObject(3, regions[1]);
	}

	AbstractRegion getRegion(int index) {
		return regions[index];
	}

	void repaint() {
		canvas.repaint();
	}
}
