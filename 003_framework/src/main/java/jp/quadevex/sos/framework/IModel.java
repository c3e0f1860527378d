package jp.quadevex.sos.framework;

/**
 * PAC アーキテクチャにおけるモデルクラスのインタフェースです。モデルとして設定されたAbstractionクラスは
 * 対応するPresentationクラスにPACアーキテクチャの場合はControlアーキテクチャを通してセットされ、
 * Presentationの描画を直接更新することが出来ません。原則的にAbstractionが保有する情報をControlクラスの
 * Modelクラスからの参照、あるいはControlクラスによる参照を経由し、Presentationクラスが参照できる情報は
 * 限定されるべきです。
 */
public interface IModel extends IAbstraction, IPresentation
{
}
