package jp.quadevex.sos.morphology;

import jp.quadevex.sos.morphology.connection.AbsNeighbor;
import jp.quadevex.sos.morphology.data.Elements;
import jp.quadevex.sos.morphology.data.IData;

/**
 * When the structure element only contains one pixel itself,
 * the resultant image will be exactly the same as original image.<br>
 * <br>
 * The basic operation in mathematical morphology.<br>
 * 膨張。<br>
 *
 * @see jp.quadevex.sos.morphology.data.IData#isLarger(int, int)
 **/
public class Dilation implements IOperation {

	/**
	 * Constructor<br>
	 * 本クラスのインスタンスを生成します<br>
	 */
	public Dilation() {}

	/**
	 * <h3>Dilation</h3>
	 * When the structure element only contains one pixel itself, the dilated image will be exactly the same as original set (or image).
	 *
	 * <h4>Technical terminology</h4>
	 *
	 * In mathematical morphology, dilation is an operator that takes two pieces of data as inputs.
	 * One is the image to be dilated.
	 * The other is a (usually small) set of coordinate points known as structuring element(also known as a kernel)
	 * <p> The one basic effect of the operator on a binary image is to gradually enlarge the boundaries of regions
 	 * of foreground pixels (i.e. white pixels, typically). Thus areas of foreground pixels grow in size while holes
 	 * within those regions become smaller.
	 */
	@Override
	public void operate(Elements e) {
		IData<?> input = (IData<?>)e.getInput();
		IData<?> result = (IData<?>)e.createResult();
		AbsNeighbor neighbor = e.getNeighbor();
		// Each pixel reads only from input and writes only into the separate result, so earlier
		// writes never affect later pixels in the same pass.
		for (int pn = 0; pn < input.size(); pn++) {
			// 基本は自分のデータ
			int index = pn;
			// getExist returns index offsets only to neighbours inside the image and inside the
			// structure element, so pn+se[n] stays in range without a bounds check.
			int[] se = neighbor.getExist(pn);
			for (int n = 0; n < se.length; n++) {
				// When isLarger is true the neighbour replaces the current pick; index ends at the
				// winning neighbour. With booleans any true neighbour makes the pixel true.
				if (input.isLarger(index, pn+se[n])) {
					// インデキスは整数値なので足すだけでOK
					index = pn+se[n];
				}
			}
			// An empty offset array leaves index at pn, so the pixel keeps its own value.
			input.copy(index, result, pn);
		}
	}

}
