/*
 * Finds the smallest and largest Integer among values given one per call, with the position of
 * each. Every compare call advances the counter shared through AbsMinMax, so an index counts calls
 * since initialize, and the first call after initialize always sets the limit because the counter
 * is still zero.
 */
package jp.quadevex.sos.math;

public class MinMaxInteger extends AbsMinMax<Integer> {

	@Override
	public boolean compareMax(Integer newVal) {
		// Strict comparison keeps the earliest position on ties: for 3, 5, 5 the maximum is 5 at
		// index 1.
		if (counter == 0 || sentinelMax < newVal.intValue()) {
			setSentinelMax(newVal);
			return true;
		} else {
			counter++;
			return false;
		}
	}

	@Override
	public boolean compareMin(Integer newVal) {
		if (counter == 0 || newVal.intValue() < sentinelMin) {
			setSentinelMin(newVal);
			return true;
		} else {
			counter++;
			return false;
		}
	}

	public void compareMax(int[] values) {
		this.initialize();
		for (int n = 0; n < values.length; n++) {
			compareMax(Integer.valueOf(values[n]));
		}
	}

	public void compareMin(int[] values) {
		this.initialize();
		for (int n = 0; n < values.length; n++) {
			compareMin(Integer.valueOf(values[n]));
		}
	}

	/**
	 * 上限値と下限値を比較する
	 * @param newVal 比較する値
	 * @return 取得した時
	 */
	@Override
	public boolean compareMinMax(Integer newVal) {
		// The first value sets both limits, both at index 0; the counter advances once.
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
}
