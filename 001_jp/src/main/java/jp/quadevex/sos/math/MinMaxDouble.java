package jp.quadevex.sos.math;

/**
 * Double 型に最大値・最小値を求める
 */
public class MinMaxDouble extends AbsMinMax<Double> {

	public MinMaxDouble() {
		super();
	}

	/**
	 * 上限値のみを 比較する
	 * @param newVal 比較する値
	 * @return true:上限値のみを更新したとき
	 */
	public boolean compareMax(Double newVal) {
		// counter 0 must be tested first, since sentinelMax is unset then; strict < keeps the
		// earliest index on ties, and a NaN never replaces a limit.
		if (counter == 0 || sentinelMax < newVal) {
			setSentinelMax(newVal);
			return true;
		} else {
			// A value that does not update still uses up an index, so indexes stay equal to
			// positions in the input.
			counter++;
			return false;
		}
	}

	public boolean compareMin(Double newVal) {
		if (counter == 0 || newVal < sentinelMin) {
			setSentinelMin(newVal);
			return true;
		} else {
			counter++;
			return false;
		}
	}


	/**
	 * 上限値と下限値を比較する
	 * @param newVal 比較する値
	 * @return 取得した時
	 */
	public boolean compareMinMax(Double newVal) {
		// The first value becomes both the minimum and the maximum, both at index 0; the counter advances once.
		if (counter == 0) {
			sentinelMin = newVal;
			indexMin = counter;
			setSentinelMax(newVal);
			return true;
		} else if (newVal < sentinelMin) {
			setSentinelMin(newVal);
			return true;
		} else if (sentinelMax < newVal) {
			setSentinelMax(newVal);
			return true;
		} else {
			counter++;
			return false;
		}
	}

	/**
	 * 配列の各要素について上限値のみを 比較する
	 * @param value 比較する値の配列
	 */
	public void compareMax(double[] value) {
		for (int n = 0; n < value.length; n++) {
			compareMax(Double.valueOf(value[n]));
		}
	}

	public void compareMin(double[] value) {
		for (int n = 0; n < value.length; n++) {
			compareMin(Double.valueOf(value[n]));
		}
	}

}
