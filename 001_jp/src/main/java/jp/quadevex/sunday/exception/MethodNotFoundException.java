/*
 * Checked exception whose message is the string given at construction.
 */
package jp.quadevex.sunday.exception;

/**
 * メソッドを発見することが出来なくなってしまった場合の例外.<br>
 * メソッド名でのインスタンス検索で利用される
 * 
 */
public class MethodNotFoundException extends Exception {

	/** シリアルバージョン */
	private static final long serialVersionUID = 4875352286760032705L;

	/**
	 * コンストラクタ.
	 * 
	 * @param arg
	 *            渡されたパラメータ
	 */
	public MethodNotFoundException(String arg) {
		// The argument becomes the detail message that getMessage returns.
		super(arg);
	}

}
