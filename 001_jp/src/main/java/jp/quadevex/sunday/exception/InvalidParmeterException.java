/*
 * Checked exception whose message is the parameter value that was passed in.
 */
package jp.quadevex.sunday.exception;

/**
 * 不正なパラメータが渡された場合の例外.
 * 
 */
public class InvalidParmeterException extends Exception {

    /** シリアルバージョン */
    private static final long serialVersionUID = 4875352286760032705L;

    /**
     * コンストラクタ.
     * 
     * @param arg
     *            渡されたパラメータ
     */
    public InvalidParmeterException(String arg) {
        // The argument is kept as the detail message, unchanged.
        super(arg);
    }

}
