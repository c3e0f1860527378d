package jp.quadevex.sos.gunmetry.common;

import java.util.ArrayList;

import jp.quadevex.sos.gunmetry.main.Region;

/**
 * 計量プラグインの条件を規定するインターフェースです。
 */
public interface AnalysisPlugin {

	/**
	 * <p>GunmetryモデルからRegionの集合を取得して計量を行います。</p>
	 * <p>指定するnucleiRegionsは<em>核</em>の集合に、<br>
	 * skizRegionsは核を分割する<em>義毛線</em>の集合に、それぞれ対応します。</p> 
	 * @param nucleiRegions 核要素に対応するRegion
	 * @param skizRegions 義毛線要素に対応するRegion。但しnucleiRegionsと添え字は対応していません。
	 * @return 計量の結果ArrayList型配列
	 * @see Region
	 */
	ArrayList<Double> analyze(Region[] nucleiRegions, Region[] skizRegions);
}
