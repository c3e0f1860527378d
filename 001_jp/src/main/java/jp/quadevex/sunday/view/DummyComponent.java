package jp.quadevex.sunday.view;

import java.awt.Component;

/**
 * ダミーコンポーネント.<br>
 * コンテナに追加された際の位置調節に利用される.<br>
 * 
 */
class DummyComponent extends Component {
	/** シリアルバージョン */
	private static final long serialVersionUID = 9029544231546014000L;

}
