/*
 * Holds the input vectors, one cluster label per input and a set of reference units, and gives
 * subclasses the shared steps of a clustering pass, while calculate and isConvoluted are left to
 * each subclass. setInput must run before setUnit, because setUnit sizes each unit by the
 * dimension that setInput reads. The helpers here work in this order: findNearestMean writes each
 * input's label, cumulate adds each input into the unit its label names, and calcMean recomputes
 * the unit means and sums each unit's difference into evaluatedValue. The label array is shared by
 * these helpers and by the public setCluster and getCluster.
 */
package jp.quadevex.sos.lib.math;

import javax.swing.JPanel;

import jp.quadevex.sos.lib.util.Sets;

/**
 * クラスタ化アルゴリズムの基底クラス<br>
 * クラスタ化アルゴリズムの実装はこのクラスを拡張して作成する。\n
 * @file Clustering.java
 */
public abstract class Clustering {
	protected int dim;				//!< データ空間の次元
	protected int nInput;				//!< 入力ベクトルの数
	protected double[][] input;			//!< 入力ベクトル
	protected int[] cluster;				//!< 各入力データに対するクラスタ番号
	protected int nUnit;				//!< 参照ベクトル数
	protected Unit[] units;				//!< 参照ベクトル
	/**
	 * Starts at positive infinity and is put back to it by setDesiredValue. calcMean overwrites it
	 * with a sum over the units.
	 */
	protected double evaluatedValue = Double.POSITIVE_INFINITY;
	/**
	 * Stored only; no method of this class reads it.
	 */
	protected double desiredValue;
	protected JPanel optionPanel;

	@Override
	public String toString() {
		return getClass().getName();
	}

	abstract public void calculate();
	abstract public boolean isConvoluted();

	/**
	 * 入力ベクトルを返す。
	 * @return 入力ベクトル
	 */
	public double[][] getInput() {
		return input;
	}

	/**
	 * 入力データを設定し、入力ベクトルの数とデータ空間の次元を調べる。<br>
	 * 同時に、用意されている cluster 変数の型を整える。
	 * @param in 入力ベクトル集合
	 */
	public void setInput(double[][] in) {
		input = in;
		nInput = in.length;
		// A fresh label array sized to the input replaces any earlier one, so labels given earlier
		// through setCluster are dropped.
		cluster = new int[nInput];
		// The dimension comes from the first row only. An empty array throws here.
		dim = input[0].length;
	}

	/**
	 * ユニットを配置する。
	 * @param u ユニットの座標
	 */
	final public void setUnit(double[][] u) {
		// Uses dim from setInput. Each row of u must have at least dim entries, and any entries
		// past dim are not copied.
		nUnit = u.length;
		units = new Unit[nUnit];
		for (int un = 0; un < nUnit; un++) {
			units[un] = new Unit(dim);
			System.arraycopy(u[un], 0, units[un].mean, 0, dim);
		}
	}

	/**
	 * 参照ベクトル数を返す。
	 * @return 参照ベクトル数
	 */
	final public int getNUnit() {
		return nUnit;
	}

	/**
	 * クラスター化後の各クラスターに含まれるデータ数を返す。
	 * @param index クラスター
	 * @return 含まれるデータの数
	 */
	final public double getNumber(int index) {
		return units[index].nBelong;
	}

	/**
	 * クラスター化後のクラスタ平均ベクトルを実数配列でコピーして返す。
	 * @return クラスタ平均ベクトル
	 */
	public double[][] getCopyOfUnitD() {
		// Builds new arrays, so callers may change the result without moving the units, unlike
		// getMeanD.
		double[][] result = new double[nUnit][dim];

		for (int un = 0; un < nUnit; un++) {
			for (int d = 0; d < dim; d++) {
				result[un][d] = units[un].mean[d];
			}
		}
		return result;
	}

	/**
	 * クラスター化後のクラスタ平均ベクトルを整数配列で返す。
	 * @return クラスタ平均ベクトル
	 */
	final public int[][] getMean() {
		int[][] meanInt = new int[nUnit][dim];
		for (int un = 0; un < nUnit; un++) {
			for (int d = 0; d < dim; d++) {
				// Math.round rounds halves upward, so 2.5 becomes 3 and -2.5 becomes -2.
				meanInt[un][d] = (int) Math.round(units[un].mean[d]);
			}
		}
		return meanInt;
	}

	/**
	 * 指定したインデクスのクラスタ平均ベクトルを返す。
	 * @param index 指定クラスター
	 * @return 整数ベクトル
	 */
	final public int[] getMean(int index) {
		int[] meanInt = new int[dim];
		for (int d = 0; d < dim; d++) {
			meanInt[d] = (int) Math.round(units[index].mean[d]);
		}
		return meanInt;
	}

	/**
	 * クラスタ平均ベクトルを double の 2次元配列で返す。
	 * @return クラスタ平均ベクトル
	 */
	final public double[][] getMeanD() {
		double[][] result = new double[nUnit][];
		for (int un = 0; un < nUnit; un++) {
			// The rows are the units' own mean arrays, not copies, so writing into the result
			// moves the units.
			result[un] = units[un].mean;
		}
		return result;
	}

	/**
	 * 指定したインデックスのクラスタ平均ベクトルを double のベクトルとして返す。
	 * @param index 指定インデクス
	 * @return クラスタ平均ベクトル
	 */
	final public double[] getMeanD(int index) {
		return units[index].mean;
	}

	/**
	 * すべてのユニットの位置（平均値）を計算し、更新する。
	 * @param needBackup true なら前の平均値をバックアップするようにする（移動量を測定するためにバックアップが必要）。
	 */
	protected final void calcMean(boolean needBackup) {
		// Every unit is backed up before any mean changes, so each backup holds the mean from
		// before this call.
		if (needBackup) {
			for (int un = 0; un < nUnit; un++) {
				units[un].backupMean();
			}
		}
		// Reset to zero so that the loop below leaves only this call's sum of each unit's
		// calcMeanDifference result.
		evaluatedValue = 0;
		for (int un = 0; un < nUnit; un++) {
			units[un].calcMean();
			evaluatedValue += units[un].calcMeanDifference();
		}
	}

	/**
	 * クラスタを設定する。
	 * @param cluster クラスタ
	 */
	final public void setCluster(int[] cluster) {
		// Stores the caller's array itself. Its length is not checked, but cumulate reads nInput
		// entries from it.
		this.cluster = cluster;
	}

	/**
	 * インデクスを指定してクラスタを設定する。
	 * @param index 指定インデクス
	 * @param value 設定値
	 */
	final public void setCluster(int index, int value) {
		cluster[index] = value;
	}

	/**
	 * クラスタを返す。
	 * @return クラスタ
	 */
	final public int[] getCluster() {
		return cluster;
	}

	/**
	 * クラスター化した結果、作成されたクラスタを与えられたインデクスで並び替える。\n
	 * order 配列には、newUnits[i] = oldUnits[order[i]] のようなインデクス配列を指定する。
	 * @param order クラスタインデクスの並び替えデータ
	 */
	public void sortUnits(int[] order) {
		Unit[] newUnits = new Unit[nUnit];
		for (int un = 0; un < nUnit; un++) {
			// order is not checked, so a repeated index makes two slots share one Unit. Only units
			// is reordered, and the labels in cluster keep their old numbers.
			newUnits[un] = units[order[un]];
		}
		units = newUnits;
	}

	/**
	 * クラスター化を行った後の目的達成度合いを返す。<br>
	 * 派生クラスにより適応する基準は異なる。
	 * @return 目的値達成度
	 */
	public double getEvaluatedValue() {
		return evaluatedValue;
	}

	/**
	 * クラスター化を行った後の期待値を設定する。<br>
	 * {@link #getEvaluatedValue()}による取得値と比較して、結果の選択や収束判定に使われる。
	 * @param value 設定値
	 */
	public void setDesiredValue(double value) {
		desiredValue = value;
		// Putting evaluatedValue back to infinity means no earlier result counts against the new
		// target.
		evaluatedValue = Double.POSITIVE_INFINITY;
	}

	/**
	 * 派生クラスがコントロールを追加したい場合このメソッドをオーバライドする。
	 * @return 追加したいコントロール
	 */
	public JPanel getOptionPanel() {
		return optionPanel;
	}

	/**
	 * 計算前の初期化をする。<br>
	 * 各ユニットの計算用の状態を初期化する。
	 */
	protected void initCalculation() {
		for (int un = 0; un < nUnit; un++) {
			units[un].initCalculation();
		}
	}

	/**
	 * すべてのユニットを入力ベクトルのうちで最近傍のものに移動する。
	 */
	public void moveUnitsToNearestInputs() {
		for (int un = 0; un < nUnit; un++) {
			// Snaps each unit onto the input row whose index Sets.findNearest returns, overwriting
			// the unit's mean.
			int m = Sets.findNearest(input, units[un].mean);
			System.arraycopy(input[m], 0, units[un].mean, 0, dim);
		}
	}

	/**
	 * 指定のベクトルからユニットの重心への距離が最小となるユニットのインデクスを返す。
	 * @param vec 指定のベクトル
	 * @return ユニットのインデクス
	 */
	protected int findNearestMean(double[] vec) {
		// Compares squared distances, so no square root is taken. Ties keep the lower index
		// because only a strictly smaller norm wins. For example, with means (0,0) and (3,4) and
		// vec (2,2), the norms are 8 and 5, so 1 is returned. With nUnit 0, units[0] throws.
		int m = 0;
		// find nearest unit
		double minNorm = 0;
		for (int d = 0; d < dim; d++) {
			double diff = units[0].mean[d] - vec[d];
			minNorm += diff * diff;
		}
		for (int un = 1; un < nUnit; un++) {
			double norm = 0;
			for (int d = 0; d < dim; d++) {
				double diff = units[un].mean[d] - vec[d];
				norm += diff * diff;
			}
			if (norm < minNorm) {
				m = un;
				minNorm = norm;
			}
		}
		return m;
	}

	/**
	 * データが最も近いユニットからなるクラスタ番号を求めて、クラスタを更新する。
	 */
	protected void findNearestMean(double[][] vec) {
		// Same search as the single-vector form, run once for each of the first nInput rows of
		// vec. The winning index is written into cluster.
		for (int in = 0; in < nInput; in++) {
			// find nearest unit
			int m = 0;
			double minNorm = 0;
			for (int d = 0; d < dim; d++) {
				double diff = units[0].mean[d] - vec[in][d];
				minNorm += diff * diff;
			}
			for (int un = 1; un < nUnit; un++) {
				double norm = 0;
				for (int d = 0; d < dim; d++) {
					double diff = units[un].mean[d] - vec[in][d];
					norm += diff * diff;
				}
				if (norm < minNorm) {
					m = un;
					minNorm = norm;
				}
			}
			cluster[in] = m;
		}
	}

	/**
	 * 各入力をクラスター数個の配列にまとめる。<br>
	 * クラスタ番号に対応する配列のインデクスに各入力データを加える。
	 */
	protected void cumulate() {
		// Adds onto whatever totals the units already hold. Nothing here clears cumInput or
		// nBelong first.
		for (int in = 0; in < nInput; in++) {
			for (int d = 0; d < dim; d++) {
				units[cluster[in]].cumInput[d] += input[in][d];
			}
			units[cluster[in]].nBelong++;
		}
	}

	/**
	 * 各入力をヒストグラムの度数で重み付けしてクラスター数個の配列にまとめる。
	 * @param histogram ヒストグラム
	 */
	protected void cumulate(int[] histogram) {
		for (int in = 0; in < nInput; in++) {
			for (int d = 0; d < dim; d++) {
				// Each input counts histogram[in] times. For example, input (1,2) with a count of
				// 3 adds (3,6) to cumInput and 3 to nBelong.
				units[cluster[in]].cumInput[d] += input[in][d] * histogram[in];
			}
			units[cluster[in]].nBelong += histogram[in];
		}
	}

}
