package jp.quadevex.sos.framework;

/**
 * <p>
 * PAC(Presentation-Abstraction-Control) アーキテクチャにおけるAbstractionクラスの
 * インタフェースです。
 * </p>
 * <p>
 * Abstractionクラスは特別な要因が無い場合、 対応すべきPresentationクラスと共にデザインすべきです。
 * Presentationと同一のモジュール構成とすることで 内部からAbstractionクラスの定数や列挙型を参照したり、
 * 内部に保持されたデータにアクセスすることが可能になります。 Controlクラスは不要なデーターがAbstractionクラスを経由することの無いように
 * 注意深くAbstractionクラスのMutator/Accessorメソッドを実装してください。
 * </p>
 */
public interface IAbstraction
{
}
