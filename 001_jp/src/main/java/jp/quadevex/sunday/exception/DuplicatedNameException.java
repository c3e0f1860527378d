package jp.quadevex.sunday.exception;

/**
 * 登録時に投げられる例外.<br>
 * 同じ名前で登録しようとした際に投げられる.<br>
 * 内部の名前の重複は確認していない.<br>
 * 
 */
public class DuplicatedNameException extends Exception {

    /** シリアルバージョン */
    private static final long serialVersionUID = -4174976518934765223L;

}
