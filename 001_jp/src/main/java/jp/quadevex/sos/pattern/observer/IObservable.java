package jp.quadevex.sos.pattern.observer;

/**
 * Sets an observer.　オブザーバーを設定するインターフェース<br>
 */
public interface IObservable {
    /**
     * Adds an observer.　オブザーバーを追加する
     *
     * @param observer オブザーバー
     */
    void addObserver(IObserver observer);

    /**
     * Remove an observer.　オブザーバーを削除する
     *
     * @param observer オブザーバー
     */
    void removeObserver(IObserver observer);

    /**
     * Clear observers.<br>
     * オブザーバーを全削除する。<br>
     */
    void clearObserver();
}
