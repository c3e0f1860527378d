/*
 * Groups data points by cluster label and holds one Statistics per cluster; per-cluster queries
 * forward to it by index. merge folds one cluster into another, and getMin/getMax give an integer
 * range over all non-empty clusters, worked out on first use and cached.
 */
package jp.quadevex.sos.lib.math;

/**
 * 統計情報をクラスタごとにまとめて保持するクラス。
 */
final class StatisticsArray {
	private Statistics[] sta;
	private int nCluster; // クラスタ数
	private int[] minmax;

	/**
	 * cluster[i] labels data[i] and must lie in 0..n-1; each row goes into its cluster's array by
	 * reference.
	 */
	public StatisticsArray(double[][] data, int n, int[] cluster) {
		this.nCluster = n;

		// 予め属するデータ数をクラスタごとに求めることで、各クラスタに属するデータ点の配列サイズを割り出す
		int[] nBelong = new int[n];
		for (int i = 0; i < data.length; i++) {
			nBelong[cluster[i]]++;
		}

		// クラスタごとにデータ点を保持する場所を創設する
		double[][][] dataSeg = new double[n][][];
		for (int c = 0; c < n; c++) {
			dataSeg[c] = new double[nBelong[c]][];
		}

		// クラスタごとにデータ点を振り分ける。
		for (int i = 0; i < data.length; i++) {
			int index = cluster[i];
			// Counts double as fill positions, so each cluster fills from its end. With cluster
			// {1,0,1} and n=2 the counts are {1,2}; data[0] goes to dataSeg[1][1], data[1] to
			// dataSeg[0][0] and data[2] to dataSeg[1][0].
			nBelong[index]--;
			dataSeg[index][nBelong[index]] = data[i];
		}

		// クラスタごとにデータ点が出そろったので、統計する
		this.sta = new Statistics[n];
		for (int c = 0; c < n; c++) {
			sta[c] = new Statistics(dataSeg[c]);
		}
	}

	/**
	 * 指定された２つのクラスタを併合する
	 * @param source 併合されるクラスタ
	 * @param destiny 併合するクラスタ
	 */
	public final void merge(int source, int destiny) {
		// source's input is read before source is reset.
		sta[destiny].addInput(sta[source].getInput());
		sta[source].reset();
	}

	public final int     getNumber(int index) { return sta[index].nInput; }
	public final double[] getMean(int index) { return sta[index].getMean(); }
	public final double[] getVariance(int index) { return sta[index].getVariance(); }
	public final double[] getSD(int index) { return sta[index].getSD(); }
	public final double[] getMin(int index) { return sta[index].getMin(); }
	public final double[] getMax(int index) { return sta[index].getMax(); }

	public final int getMin() {
		calcMinMax();
		return minmax[0];
	}

	public final int getMax() {
		calcMinMax();
		return minmax[1];
	}

	/**
	 * minとmaxを計算する
	 */
	private final void calcMinMax() {
		// Cached after the first call. It starts from cluster 0's first component, then takes
		// truncated int bounds over components 0 to 2 of each non-empty cluster, so those arrays
		// need at least three entries.
		if (minmax != null) return;
		double[] tempMin = sta[0].getMin();
		double[] tempMax = sta[0].getMax();
		minmax = new int[2];
		minmax[0] = (int)tempMin[0];
		minmax[1] = (int)tempMax[0];
		for (int c=0; c<nCluster; c++) {
			if (sta[c].nInput > 0) {
				tempMin = sta[c].getMin();
				tempMax = sta[c].getMax();
				for (int d=0; d<3; d++) {
					if ((int)tempMin[d] < minmax[0]) minmax[0] = (int)tempMin[d];
					if ((int)tempMax[d] > minmax[1]) minmax[1] = (int)tempMax[d];
				}
			}
		}
	}

	public final double[] getMidpoint(int index) { return sta[index].getMidpoint(); }
	public final double[][] getEigenVector(int index) { return sta[index].getEigenVector(); }
	public final double[][] getEigenValuedVector(int index) { return sta[index].getEigenValuedVector(); }
	public final double[][] getRelativeCumHistogram(int index, int number) { return sta[index].getRelativeCumHistogram(number); }
	public final double[][] getRelativeCumHistogram(int index, int min, int max) { return sta[index].getRelativeCumHistogram(min, max); }
}
