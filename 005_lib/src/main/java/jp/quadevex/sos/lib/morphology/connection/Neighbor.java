/*
 * Maps each pixel index of a width-by-height image to a placement code 0 to 8 and asks the current
 * connection, eight-way by default, for the neighbour offsets valid there. setSize rebuilds the
 * codes and the connections' offsets, but does nothing when the size is unchanged or either side
 * is zero.
 */
package jp.quadevex.sos.lib.morphology.connection;

/**
 * 各ピクセルの近傍を提供する。
 * 画像のサイズが変更されない限り、繰り返し利用する
 */
public abstract class Neighbor {
	/** [0]接続数=8 [1]接続数=4 */
	protected final AbstractConnection[] connection = new AbstractConnection[2];
	{
		// Each Neighbor has its own instances, so setSize on one leaves the offsets of the others.
		connection[0] = new Eight();
		connection[1] = new Four();
	}

	private int width = 0;		// 処理対象となるイメージの幅
	private int height = 0;		// 処理対象となるイメージの高さ
	private int size;

	/** 長さwidth*height。各画素の画像内での配置場所（角・辺・内部）を保持する */
	protected int[] neighborIndex;

	protected AbstractConnection current;

	public Neighbor(int w, int h) {
		setSize(w, h);
		set8();
	}

	public void setSize(int w, int h) {
		if (((width == w) && (height == h)) || (w == 0) || (h == 0)) return;
		width = w; height = h;
		size = width * height;
		setNeighbors();
		setConnection();
	}

	private void setConnection() {
		for (int i=0; i<connection.length; i++) {
			connection[i].setWidth(width);
		}
	}

	private void setNeighbors() {
		neighborIndex = new int[size];
		// Codes follow the 3x3 placement order, row by row. With width 4 and height 3 they are 0 1
		// 1 2 / 3 4 4 5 / 6 7 7 8.
		for (int i=0; i<neighborIndex.length; i++) neighborIndex[i] = 4;
		for (int i=1; i<width-1; i++) {
			neighborIndex[i] = 1;
			neighborIndex[size-1-i] = 7;
		}
		for (int i=1; i<height-1; i++) {
			neighborIndex[width*i] = 3;
			neighborIndex[width*(i+1)-1] = 5;
		}
		neighborIndex[0] = 0;
		neighborIndex[width-1] = 2;
		neighborIndex[size-width] = 6;
		neighborIndex[size-1] = 8;
	}

	public final int getNumber() { return current.getNumber(); }

	/**
	 * pn must be below getSize; the result depends on whether set8 or set4 was called last.
	 */
	public int[] getDir(int pn) { return current.getDirect(neighborIndex[pn]); }

	public int[] getExist(int pn) { return current.getExist(neighborIndex[pn]); }

	public void set8() { current = connection[0]; }
	public void set4() { current = connection[1]; }

	public abstract void setMask(boolean[] mask);
	public abstract boolean[] getMask();
	public int getHeight() { return height; }
	public int getSize() { return size; }
	public int getWidth() {return width; }
}
