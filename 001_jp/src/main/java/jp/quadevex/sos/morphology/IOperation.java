package jp.quadevex.sos.morphology;

import jp.quadevex.sos.morphology.data.Elements;

/**
 * 単一のmorphological operationのアルゴリズムをインターフェース化しています。<br>
 */
public interface IOperation {
	/**
	 * 画像や配列の変換を実行します。<br>
	 *
	 * @param e 診断対象の配列など<br>
	 */
	public void operate(Elements e);
}
