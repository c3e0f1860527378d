package jp.quadevex.sos.morphology;

import jp.quadevex.sos.morphology.data.Elements;
import jp.quadevex.sos.morphology.data.IDataBase;

/**
 * Base of the combined operations.
 * Close applies a dilation and then an erosion;
 * Open applies the same operations in the reverse sequence.
 */
abstract class OpenClose implements IOperation {

	private Dilation dilation;
	private Erosion erosion;

	/**
	 * Default 1: each of erosion and dilation runs once per operate. Zero or less skips the loops
	 * and leaves a copied input with an empty result.
	 */
	private int iteration = 1;

	/**
	 * 繰り返し回数を設定します。<br>
	 * 例　２とすれば侵食・膨張のそれぞれが2度実行されます。<br>
	 *
	 * @param iteration 繰り返し回数
	 */
	public void setIteration(int iteration) {
		this.iteration = iteration;
	}

    public OpenClose() {
    	dilation = new Dilation();
    	erosion = new Erosion();
    }

	void erode(Elements e) {
		// 初回はコピー
		setElements(e);
		for (int i = 0; i < iteration; i++) {
			erosion.operate(e);
			// Feeding the result back as input lets the next pass build on this one. After the
			// loop, input and result are the same object.
			e.resultToInput();
		}
	}

	void dilate(Elements e) {
		// 初回はコピー
		setElements(e);
		for (int i = 0; i < iteration; i++) {
			dilation.operate(e);
			e.resultToInput();
		}
	}

	/**
	 * Elements.input はresultの配列と同じ配列を使っている。<br>
	 * そのためループしない場合はそのまま動くがループした始めてはおかしなことが起きる。<br>
	 * 仕方ないのでコピーを取る。<br>
	 *
	 * @param e
	 */
	private void setElements(Elements e) {
		// コピー
		IDataBase input = e.getInput();
		IDataBase copy = input.getInstance(e.size());
		// Copies e.size() elements into a fresh instance, so the first pass does not read the
		// caller's array.
		System.arraycopy(input.get(), 0, copy.get(), 0, e.size());
		e.setInput(copy);
		e.createResult();
	}
}
