package jp.quadevex.sos.lib.math;

import java.awt.geom.Rectangle2D;

/**
 * ベクトル演算。
 * norm is the squared Euclidean distance, as its callers compare it with distances computed
 * that way.
 */
public final class MathVector {

	public static final double dot(double[] v1, double[] v2) {
		double sum = 0;
		for (int i = 0; i < v1.length; i++)
			sum += v1[i] * v2[i];
		return sum;
	}

	public static final double dot(double[] v1, int[] v2) {
		double sum = 0;
		for (int i = 0; i < v1.length; i++)
			sum += v1[i] * v2[i];
		return sum;
	}

	public static final int dot(int[] v1, int[] v2) {
		int sum = 0;
		for (int i = 0; i < v1.length; i++)
			sum += v1[i] * v2[i];
		return sum;
	}

	public static final double norm(double[] v1, double[] v2) {
		double sum = 0;
		for (int i = 0; i < v1.length; i++)
			sum += (v1[i] - v2[i]) * (v1[i] - v2[i]);
		return sum;
	}

	public static final int norm(int[] v1, int[] v2) {
		int sum = 0;
		for (int i = 0; i < v1.length; i++)
			sum += (v1[i] - v2[i]) * (v1[i] - v2[i]);
		return sum;
	}

	/** Multiplies each component by value, in place. */
	public static final void scale(double[] v, double value) {
		for (int i = 0; i < v.length; i++)
			v[i] *= value;
	}

	/** Covariance matrix [dim][dim] of samples given as [sample][dim]. */
	public static final double[][] covariance(double[][] input) {
		int dim = input[0].length;
		double[] flat = new double[input.length * dim];
		for (int i = 0; i < input.length; i++)
			System.arraycopy(input[i], 0, flat, i * dim, dim);
		return covariance(flat, dim);
	}

	public static final double[][] covariance(int[][] input) {
		int dim = input[0].length;
		double[] flat = new double[input.length * dim];
		for (int i = 0; i < input.length; i++)
			for (int d = 0; d < dim; d++)
				flat[i * dim + d] = input[i][d];
		return covariance(flat, dim);
	}

	/** Covariance matrix [dim][dim] of samples stored one after another, dim values each. */
	public static final double[][] covariance(double[] input, int dim) {
		int n = input.length / dim;
		double[] mean = new double[dim];
		for (int i = 0; i < n * dim; i++)
			mean[i % dim] += input[i] / n;
		double[][] cov = new double[dim][dim];
		for (int i = 0; i < n; i++)
			for (int j = 0; j < dim; j++)
				for (int k = 0; k < dim; k++)
					cov[j][k] += (input[i * dim + j] - mean[j]) * (input[i * dim + k] - mean[k]) / n;
		return cov;
	}

	/** Bounds of points given as [axis][sample], row 0 as x and row 1 as y. */
	public static final Rectangle2D.Double getBounds(double[][] loc) {
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (int i = 0; i < loc[0].length; i++) {
			minX = Math.min(minX, loc[0][i]);
			maxX = Math.max(maxX, loc[0][i]);
			minY = Math.min(minY, loc[1][i]);
			maxY = Math.max(maxY, loc[1][i]);
		}
		return new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
	}
}
