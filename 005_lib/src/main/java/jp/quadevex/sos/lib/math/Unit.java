/*
 * Accumulates per-component sums and a member count to turn into a mean, keeping the previous mean
 * so the change per round can be measured.
 */
package jp.quadevex.sos.lib.math;

import java.util.Arrays;

/**
 * ユニット。平均を算出するための情報を保持する。
 */
public class Unit {
	public double[] mean;
	public double[] preMean;
	public double[] cumInput; // 各成分の累積値
	public double nBelong;
	public double alpha;
	public int index;

	public Unit(int dim) {
		this.mean = new double[dim];
		this.preMean = new double[dim];
		this.cumInput = new double[dim];
	}

	public void backupMean() {
		System.arraycopy(mean, 0, preMean, 0, mean.length);
	}

	// ここで答えるのは平均の変化量
	public double calcMeanDifference() {
		return MathVector.norm(mean, preMean);
	}

	public void calcMean() {
		// With no members the old mean is kept rather than dividing by zero.
		if (nBelong != 0) {
			for (int i=0; i<mean.length; i++) {
				mean[i] = cumInput[i]/nBelong;
			}
		}
	}

	public void initCalculation() {
		nBelong = 0;
		Arrays.fill(cumInput, 0);
	}
}
