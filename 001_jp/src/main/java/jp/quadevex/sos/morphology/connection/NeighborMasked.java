/*
 * Narrows the neighbour offsets of AbsNeighbor by a mask in which true marks an excluded pixel.
 * getDir zeroes the masked entries and getExist drops them. getExist returns no neighbours at all
 * when the focus itself is masked. setMask must store an array of getSize() elements before either
 * lookup, since both index mask directly.
 */
package jp.quadevex.sos.morphology.connection;

import java.util.Arrays;

/**
 * 8近傍・4近傍のhit or missを提供するクラスです。<br>
 * マスクされた画素は近傍から除外されます。<br>
 */
public class NeighborMasked extends AbsNeighbor {

	private static final int[] zeroSizeArray = new int[0];

	private boolean mask[];
	private int tempDir[];
	private boolean maskedNeighbor[];

	public NeighborMasked(int width, int height) {
		super(width, height);
	}

	/**
	 * サイズが異なる場合は無視します。<br>
	 *
	 */
	@Override
	public void setMask(boolean[] mask) {
		// A mask of the wrong length is ignored silently; the array is stored, not copied.
		if (mask.length != getSize()) return;
		this.mask = mask;
	}

	/**
	 * 設定されたマスクをそのまま返します。<br>
	 */
	@Override
	public boolean[] getMask() {
		return this.mask;
	}

	/**
	 * @param focus 中心点
	 * @return 近傍の距離の添字。<br>
	 * マスクされた近傍は0となります。<br>
	 */
	@Override
	public int[] getDir(int focus) {
		int[] n = super.getDir(focus);
		boolean changed = false;
		for (int i = 0; i < n.length; i++) {
			if (mask[focus+n[i]]) {
				if (!changed) {
					// Arrays from super.getDir always hold eight entries, while tempDir is sized
					// by number, so with four-connectivity tempDir grows here.
					if (tempDir.length < n.length) {
						tempDir = new int[n.length];
					}
					System.arraycopy(n, 0, tempDir, 0, n.length);
					changed = true;
				}
				tempDir[i] = 0;
			}
		}
		// When something was masked, the shared tempDir is returned, and the next masked call
		// overwrites it.
		int[] result = changed ? tempDir : n;
		return result;
	}

	/**
	 * @param focus 中心点
	 * @return 存在しマスクされていない近傍の距離の添字。<br>
	 * 中心点がマスクされている場合は空の配列となります。<br>
	 */
	@Override
	public int[] getExist(int focus) {
		if (mask[focus]) return zeroSizeArray;

		int[] neighbor = super.getExist(focus);
		boolean changed = false;
		int maskedNumber = 0;

		for (int i = 0; i < neighbor.length; i++) {
			if (mask[focus+neighbor[i]]) {
				if (!changed) {
					Arrays.fill(maskedNeighbor, false);
					changed = true;
				}
				maskedNeighbor[i] = true;
				maskedNumber++;
			}
		}
		int[] result = neighbor;
		if (changed) {
			// 変更あり
			result = new int[neighbor.length-maskedNumber];
			int index = 0;
			for (int i = 0; i < neighbor.length; i++) {
				if (maskedNeighbor[i]) continue;
				result[index++] = neighbor[i];
			}
			return result;
		}
		return result;
	}

	@Override
	public void set8() {
		super.set8();
		setTemp();
	}

	@Override
	public void set4() {
		super.set4();
		setTemp();
	}

	/**
	 * Also runs from set8 in the superclass constructor, sizing both scratch arrays to the current
	 * connection.
	 */
	private void setTemp() {
		int n = current.number;
		tempDir = new int[n];
		maskedNeighbor = new boolean[n];
	}
}
