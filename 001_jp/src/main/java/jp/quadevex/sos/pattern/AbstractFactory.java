package jp.quadevex.sos.pattern;

/**
 * <p>
 * タイトル: アブストラクトファクトリ
 * </p>
 * <p>
 * 説明: 抽象ファクトリパターン
 * Objectの集合をまとめて生成するファクトリクラス。
 * 実際の生成クラスを動的に決定することができる。
 * </p>
 *
 */
public abstract class AbstractFactory<T> {

    protected T abstraction;

    /**
     * 実際の動作であるファクトリを設定するメソッド
     */
    protected void setAbstraction(T factory) {
        abstraction = factory;
    }

    /**
     * Subclasses decide what each type number creates; setAbstraction supplies the delegate kept in
     * abstraction.
     */
    public abstract T create(int type);
}
