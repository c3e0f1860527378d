package jp.quadevex.sos.math.vector;

/**
 * Shape of a multi-dimensional array stored in one flat array, axis 0 fastest: (x, y) is at
 * x + y*width. transpose changes only the order in which the axes are seen, never the storage.
 */
public class MultiArray {
	private int[] lengths = new int[0];
	/**
	 * Storage axis seen as each axis.
	 */
	private int[] axes = new int[0];
	private int lineDirection = 0;

	public void init(int...size) {
		lengths = size.clone();
		axes = new int[size.length];
		for(int i=0;i<axes.length;i++) {
			axes[i] = i;
		}
	}

	public int getIndex(int...point) {
		int index = 0;
		for(int i=0;i<point.length;i++) {
			int step = 1;
			for(int a=0;a<axes[i];a++) {
				step *= lengths[a];
			}
			index += point[i] * step;
		}
		return index;
	}

	public int getLength(int axis) {
		return lengths[axes[axis]];
	}

	public void transpose(int a, int b) {
		int temp = axes[a];
		axes[a] = axes[b];
		axes[b] = temp;
	}

	/**
	 * Length along the line direction (axis 0, a row, unless set otherwise).
	 */
	public int getLineLength() {
		return getLength(lineDirection);
	}

	public void setLineDirection(int axis) {
		lineDirection = axis;
	}
}
