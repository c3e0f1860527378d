/*
 * Checked exception whose message is the name of the instance that could not be found.
 */
package jp.quadevex.sunday.exception;

/**
 * インスタンスを発見することが出来なくなってしまった場合の例外.<br>
 * Class情報や名前でのインスタンス検索で利用される
 * 
 */
public class InstanceNotFoundException extends Exception {

    /** シリアルバージョン */
    private static final long serialVersionUID = -183226411776105966L;

    /**
     * コンストラクタ.
     * 
     * @param name
     *            見つけることが出来なかったインスタンス名称
     */
    public InstanceNotFoundException(String name) {
        // The name becomes the detail message that getMessage returns.
        super(name);
    }

}
