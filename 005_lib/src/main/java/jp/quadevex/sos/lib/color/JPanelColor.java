/*
 * Panel of color canvases that applies its stored choosable flag to each canvas made through
 * createCanvas.
 */
package jp.quadevex.sos.lib.color;

import jp.quadevex.sos.lib.variablePanel.IVariableCanvas;
import jp.quadevex.sos.lib.variablePanel.JVariablePanel;

public class JPanelColor extends JVariablePanel<ColorModel> implements IChoosable {
	private static final long	serialVersionUID	= 1536799542636830667L;

	private boolean	isChoosable = false;

	public JPanelColor() {
		super(JCanvasColor.class);
	}
	public JPanelColor(Class canvasClass) {
		super(canvasClass);
	}

	protected IVariableCanvas createCanvas() {
		IVariableCanvas canvas = super.createCanvas();
		((IChoosable)canvas).setChoosable(isChoosable);
		return(canvas);
	}

	public void setChoosable(boolean isChoosable) {
		this.isChoosable = isChoosable;
	}
}
