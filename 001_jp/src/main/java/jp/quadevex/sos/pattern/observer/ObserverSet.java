package jp.quadevex.sos.pattern.observer;

import java.util.HashSet;

/**
 * Execute Observer's update().<br>
 * オブザーバのupdate()を実行する。<br>
 * @param <T> Observer's update method arguments type　オブザーバーのメソッドの引数の型<br>
 */
public class ObserverSet<T> implements IObservable {
    /** オブザーバー */
    private HashSet<IObserver<T>> observers = new HashSet<IObserver<T>>();

    /**
     * Executes observer's update().<br>
     * オブザーバーのupdateを実行する。<br>
     * @param changed Value passed to each observer's update.<br>
     */
    public void notify(T changed) {
        // HashSet iteration order is undefined, so observers are notified in no fixed order. An
        // observer that adds or removes observers from inside update makes this loop throw
        // ConcurrentModificationException.
        for (IObserver<T> obs : observers) {
            obs.update(changed);
        }
    }

    @Override
    public void clearObserver() {
        observers.clear();
    }

    /**
     * Adds an observer.<br>
     * オブザーバーを追加する。<br>
     * @param observer オブザーバー
     */
    @Override
    public void addObserver(IObserver observer) {
        if (observer == null) {
            new NullPointerException();
        }
        // Adding an observer already present, by equals and hashCode, leaves the set unchanged, so
        // each observer is notified once per notify call.
        observers.add(observer);
    }

    /**
     * Deletes observer.<br>
     * オブザーバーを削除する。<br>
     * @param observer オブザーバー
     */
    @Override
    public void removeObserver(IObserver observer) {
        observers.remove(observer);
    }
}
