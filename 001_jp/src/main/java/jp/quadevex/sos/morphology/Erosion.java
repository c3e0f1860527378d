package jp.quadevex.sos.morphology;

import jp.quadevex.sos.morphology.connection.AbsNeighbor;
import jp.quadevex.sos.morphology.data.Elements;
import jp.quadevex.sos.morphology.data.IData;

/**
 * 侵食(シンショク、erosion)。<br>
 * 配列の長さは無限と考えて、配列の範囲外が参照された場合は構造要素は欠損していると考える。<br>
 * The [structure element] can be of any size, and can contain complex patterns,
 * but the most commonly used structure element is simply a 3×3 square.
 */
public class Erosion implements IOperation {

	/**
	 * Constructor
	 */
	public Erosion() {}

	/**
	 * 本インスタンスのロジックに従って画像(配列)の変換を実行します。<br>
	 *
	 * @param e 診断対象の配列など<br>
	 */
	@Override
	public void operate(Elements e) {
		IData<?> input = (IData<?>)e.getInput();
		IData<?> result = (IData<?>)e.createResult();
		AbsNeighbor neighbor = e.getNeighbor();
		// Loops over e.size(), the size of the current input.
		for (int pn = 0; pn < e.size(); pn++) {
			int index = pn;
			int[] se = neighbor.getExist(pn);
			for (int n = 0; n < se.length; n++) {
				// Mirror of dilation: with booleans any false neighbour makes the pixel false.
				if (input.isSmaller(index, pn+se[n])) {
					index = pn+se[n];
				}
			}
			// With no neighbours index stays pn and the pixel keeps its value.
			input.copy(index, result, pn);
		}
	}

}
