/*
 * Base for operations that chain erosion and dilation: erode and dilate each repeat their step
 * iteration times (default 1), feeding each result back as the next input.
 */
package jp.quadevex.sos.lib.morphology;

import jp.quadevex.sos.lib.morphology.data.Elements;
import jp.quadevex.sos.lib.morphology.data.IDataBase;

abstract class OpenClose implements IOperation {
	private Dilation dilation;
	private Erosion erosion;
	private int iteration = 1;
	
	public OpenClose() {
		dilation = new Dilation();
		erosion = new Erosion();
	}

	public void setIteration(int n) { iteration = n; }

	void erode(Elements elements) {
		setElements(elements);
		for (int i=0; i<iteration; i++) {
			erosion.operate(elements);
			elements.resultToInput();
		}
	}

	void dilate(Elements elements) {
		setElements(elements);
		for (int i=0; i<iteration; i++) {
			dilation.operate(elements);
			elements.resultToInput();
		}
	}

	// 入力を複製し、出力を新規に確保する
	private void setElements(Elements elements) {
		// 内容を保持したまま、データを確保しなおす。追記はしない
		IDataBase input = elements.getInput();
		IDataBase copy = input.getInstance(elements.size());
		// Copies elements.size() values into fresh storage and swaps it in, so the steps work on a
		// copy rather than the input object passed in.
		System.arraycopy(input.get(), 0, copy.get(), 0, elements.size());
		elements.setInput(copy);
		elements.createResult();	// 出力のみ新規に確保する
	}
}
