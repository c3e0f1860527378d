/*
 * Declares a single no-argument init hook for objects that need an initialization step.
 */
package jp.quadevex.sos.framework;

public interface IInitialize
{
    /** 初期化メソッドです。*/
    void init();
}
