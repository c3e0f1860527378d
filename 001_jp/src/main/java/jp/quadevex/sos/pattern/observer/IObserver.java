package jp.quadevex.sos.pattern.observer;

/**
 * Observer　オブザーバー<br>
 *
 * @param <T> Argument type of the update method.
 */
public interface IObserver<T> {
    /**
     * 更新<br>
     * Update.<br>
     * @param t Argument of the observer's update method.<br>
     */
    void update(T t);
}
