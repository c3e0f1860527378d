package jp.quadevex.sos.math;

import static org.junit.Assert.assertEquals;

import jp.quadevex.sos.math.vector.MatrixDouble;

import org.junit.Test;

public class MathTest {

	/**
	 * compareMinMax over 5, 3, 8: the minimum 3 is at index 1 and the maximum 8 at index 2.
	 */
	@Test
	public void compareMinMaxIndexesInputPositions() {
		MinMaxDouble mmd = new MinMaxDouble();
		MinMaxInteger mmi = new MinMaxInteger();
		for (int v : new int[]{5, 3, 8}) {
			mmd.compareMinMax(Double.valueOf(v));
			mmi.compareMinMax(Integer.valueOf(v));
		}
		assertEquals(1, mmd.getIndexMin());
		assertEquals(2, mmd.getIndexMax());
		assertEquals(1, mmi.getIndexMin());
		assertEquals(2, mmi.getIndexMax());
	}

	/**
	 * Columns are the samples (1,2), (2,4) and (3,6).
	 */
	@Test
	public void covarianceTransposeUsesEveryColumn() {
		MatrixDouble m = new MatrixDouble();
		m.set(new double[][]{{1, 2, 3}, {2, 4, 6}});
		MatrixDouble cov = m.covarianceTranspose();
		assertEquals(2 / 3.0, cov.getValue(0, 0), 1e-12);
		assertEquals(4 / 3.0, cov.getValue(1, 0), 1e-12);
		assertEquals(4 / 3.0, cov.getValue(0, 1), 1e-12);
		assertEquals(8 / 3.0, cov.getValue(1, 1), 1e-12);
	}

	/**
	 * The eigenvalues of this symmetric matrix (product -1, its determinant) land on the diagonal,
	 * largest first.
	 */
	@Test
	public void eigenJacobiConverges() {
		MatrixDouble m = new MatrixDouble();
		m.set(new double[][]{{1, 2, 3}, {2, 4, 5}, {3, 5, 6}});
		m.eigenJacobi();
		assertEquals(11.344814282762, m.getValue(0, 0), 1e-9);
		assertEquals(0.170915188827, m.getValue(1, 1), 1e-9);
		assertEquals(-0.515729471589, m.getValue(2, 2), 1e-9);
	}
}
