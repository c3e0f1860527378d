package jp.quadevex.sos.pattern.command;

/**
 * <p>
 * タイトル: コマンドパターン
 * </p>
 * <p>
 * 説明: コマンドパターン
 * 何かの動作を登録して、タイミングに合わせて実行する。
 * </p>
 *
 */
public interface ICommand {
    /**
     * Called by CommandSet.execute, in no fixed order relative to other commands.
     */
    public void execute();
}
