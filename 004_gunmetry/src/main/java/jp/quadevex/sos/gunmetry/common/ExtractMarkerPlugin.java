package jp.quadevex.sos.gunmetry.common;

import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JPanel;

import jp.quadevex.sos.lib.morphology.data.Elements;

/**
 * 表示マーカー抽出の契約
 */
public interface ExtractMarkerPlugin {
	/**
	 * ユーザインタフェース用のパネルを取得します。
	 * optionPanelがnullでない場合、これは他のコンポーネントが
	 * 取得した時点で生成されていなければなりません。
	 * @return 生成されたoptionPanelを返します。
	 */
	JPanel getOptionPanel();
	
	/**
	 * 画像からマーカーの位置を抽出します。
	 * @param target 抽出される画像
	 * @return マーカーの配列
	 */
	ArrayList<Point> extractMarker(Elements target);
}
