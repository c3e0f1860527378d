package jp.quadevex.sos.framework;

/**
 * PAC アーキテクチャにおけるPresentationクラスのインタフェースです。Presentationクラスは
 * Abstractionのインスタンスを持ち、Abstraction内部のデータを参照し、表示形態に即して表示します。
 * 対応のAbstractionは対になるControl のModelインタフェースから参照されます。
 */
public interface IPresentation
{
    /**
     * PAC(Presentation-Abstraction-Control)アーキテクチャを使用する場合にセットする
     * Abstractionのインスタンスを指定します。
     * 
     * @param abstraction セットするAbstractinのインスタンスです。
     */
    void setAbstraction(IAbstraction abstraction);
}
