package jp.quadevex.sunday.view;

/**
 * メニュー用のインターフェース. ユーザ定義側へ処理移譲する窓口のインターフェース.
 * 
 */
public interface IMenuListener {

	/**
	 * 実行メソッド.
	 */
	void execute();

}
