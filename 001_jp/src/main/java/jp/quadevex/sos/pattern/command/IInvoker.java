package jp.quadevex.sos.pattern.command;

/**
 * <p>
 * タイトル: コマンドパターン
 * </p>
 * <p>
 * 説明: コマンドを登録するインタフェース
 * </p>
 *
 */
public interface IInvoker {

    /**
     * Commandを登録する
     */
    public void addCommand(ICommand command);
}
