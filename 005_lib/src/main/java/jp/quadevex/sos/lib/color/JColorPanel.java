/*
 * Shows a column of color swatches, one JCanvasColor per color of a ColorPanelModel, each with a
 * gray label to its left. After init sets the label text and choosability, setModel registers this
 * panel as observer and adds or removes swatches to match the model's count. Later count changes
 * arrive through update, and color values are read and written through the model by index.
 */
package jp.quadevex.sos.lib.color;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jp.quadevex.sos.pattern.observer.IObserver;

/**
 * 複数個の色を変更するパネル： 各色のラベルは単一
 *
 *
 */
public class JColorPanel extends JPanel implements IObserver<ColorModel> {
	/**
	 * Swatches in the order they were added; the i-th swatch is child component 2i and its label
	 * is 2i+1.
	 */
	private ArrayList<JCanvasColor> listCanvas;

	private ColorPanelModel model;

	private boolean isChoosable = false;

	/**
	 * Prefix for swatch labels, read in createCanvas, so init must run before setModel.
	 */
	private String labelBase;

	private String strName;

	public JColorPanel() {
		super();

		listCanvas = new ArrayList<JCanvasColor>();
		initComponents();
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}

	public String toString() {
		return strName;
	}

	/**
	 * モデルを返す
	 *
	 * @return ColorPanelModel
	 */
	public ColorPanelModel getModel() {
		return model;
	}

	/**
	 * カラーパネルを初期化する。セットモデル前に必ずこのメソッドを使用し、必要なパラメータを与えること。
	 *
	 * @see JColorPanel
	 * @param choosable
	 *            color panelが選択可能になるよう設定
	 * @param arg
	 *            color panelのname
	 */
	public void init(boolean choosable, String arg) {
		isChoosable = choosable;
		labelBase = arg;
	}

	public void setModel(ColorPanelModel aModel) {
		model = aModel;
		model.addObserver(this);
		synchronizeCanvasToModel();
	}

	/**
	 * Adds canvases for model indices oldN to n-1, or trims from the end, so existing swatches
	 * keep their models; e.g. 2 swatches and a model count of 4 add canvases for indices 2 and 3.
	 */
	private void synchronizeCanvasToModel() {
		int n = model.getNumber();
		int oldN = listCanvas.size();
		if (oldN == n)
			return;

		if (oldN < n) {
			addCanvases(oldN, n);
		} else {
			removeCanvases(oldN - n);
		}
		pack();
	}

	private void removeCanvases(int diff) {
		for (int i = 0; i < diff; i++) {
			this.removeCanvas(listCanvas.size() - 1);
		}
	}

	private void addCanvases(int start, int end) {
		for (int i = start; i < end; i++) {
			this.addCanvas(model.get(i));
		}
	}

	public int getColorNumber() {
		return listCanvas.size();
	}

	/**
	 * キャンバスを追加する
	 */
	public void addCanvas() {
		// The model informs this panel of its new color, and update adds the canvas.
		model.setNumber(model.getNumber() + 1);
	}

	protected void addCanvas(ColorModel colorModel) {
		JCanvasColor canvasColor = createCanvasAndLabel();
		canvasColor.setModel(colorModel);
	}

	private JCanvasColor createCanvasAndLabel() {
		JCanvasColor canvasColor = createCanvas();
		this.add(canvasColor, getCanvasConstraints());
		JLabel label = new JLabel(canvasColor.getLabel() + ": ");
		label.setForeground(new java.awt.Color(102, 102, 102));
		this.add(label, getLabelConstraints());
		return canvasColor;
	}

	private JCanvasColor createCanvas() {
		JCanvasColor canvas = new JCanvasColor();
		canvas.setChoosable(isChoosable);
		// Numbering is one-based from the current count, e.g. base "C" with two swatches gives
		// "C3".
		String label = labelBase + (new Integer((listCanvas.size() + 1))).toString();
		canvas.setLabel(label);
		listCanvas.add(canvas);
		return canvas;
	}

	private GridBagConstraints getCanvasConstraints() {
		GridBagConstraints canvasConst = new GridBagConstraints();
		canvasConst.gridx = 1;
		// RELATIVE with a fixed gridx puts each new component below the previous one in that
		// column, so canvases in column 1 and labels in column 0 fill row by row.
		canvasConst.gridy = GridBagConstraints.RELATIVE;
		return canvasConst;
	}

	private GridBagConstraints getLabelConstraints() {
		GridBagConstraints labelConst = new GridBagConstraints();
		labelConst.gridx = 0;
		labelConst.gridy = GridBagConstraints.RELATIVE;
		labelConst.anchor = GridBagConstraints.EAST;
		labelConst.insets = new Insets(0, 0, 3, 5);
		return labelConst;
	}

	/**
	 * キャンバスとそのラベルを取り除く
	 *
	 * @param index
	 */
	public void removeCanvas(int index) {
		// Removing the canvas at 2*index shifts its label down to the same index, so the same call
		// then removes the label.
		remove(index * 2);
		remove(index * 2);
		listCanvas.remove(index);
	}

	/**
	 * 各カラーのint値をintの1次元配列で返す
	 *
	 * @return int[]={i1,i2,i3,......}
	 */
	public int[] getColorInt() {
		int[] result = new int[model.getNumber()];
		for (int i = 0; i < result.length; i++) {
			result[i] = model.getColorInt(i);
		}
		return result;
	}

	/**
	 * 各カラーをint値の1次元配列からセットする
	 *
	 * @param data
	 *            int[]={i1,i2,i3,......}
	 */
	public void setColorInt(int[] data) {
		// The count is set first so the model has data.length entries before each is updated; new
		// Color(int) takes the low 24 bits as RGB and is opaque.
		if (model != null) {
			model.setNumber(data.length);
			for (int i = 0; i < data.length; i++) {
				this.model.updateColor(i, new Color(data[i]));
			}
		} else
			return;
	}

	/**
	 * すべてのパネルの色を文字列に変更し、セパレーターで区切り結合した文字列を返す
	 *
	 * @param separator
	 * @return 文字データ例 abc,aaa
	 */
	public String getColorString(String separator) {
		StringBuilder builder = new StringBuilder();
		builder.append(model.getColorString(0));
		// Entries after the first are bounded by the swatch count, e.g. three colors and separator
		// "," give first,second,third.
		for (int i = 1; i < listCanvas.size(); i++) {
			builder.append(separator);
			builder.append(model.getColorString(i));
		}
		return builder.toString();
	}

	private void pack() {
		Window window = SwingUtilities.getWindowAncestor(this);
		// まだウィンドウに載っていない場合は何もしない
		if (window != null)
			window.pack();
	}

	/**
	 * ColorPanelModelの色数が変わると呼ばれる.
	 */
	public void update(ColorModel arg) {
		// A null argument signals one color fewer, so the last swatch and its label are removed.
		if (arg == null) {
			removeCanvas(this.listCanvas.size() - 1);
		} else {
			addCanvas(arg);
		}
		pack();
	}

	private void initComponents() {// GEN-BEGIN:initComponents

		setLayout(new GridBagLayout());

	}// GEN-END:initComponents
}
