package jp.quadevex.sos.morphology.connection;

/**
 * どの焦点の場合も位置ラベルは以下のとおり。<br>
 * <PRE>
 * -----------> +x
 *|0 1 2
 *|3 4 5
 *|6 7 8
 *|
 * V +y
 * </PRE>
 *
 */
public abstract class AbsNeighbor {

	/**
	 * Each instance keeps its own connections, set to its own width by setSize.
	 */
	protected final AbsConnection connection[] = new AbsConnection[2];
	{
		connection[0] = new Eight();
		connection[1] = new Four();
	}

	/**
	 * 画像のサイズ
	 */
	private int width = 0;
	private int height = 0;
	private int size;

	protected int[] neighborIndex;
	protected AbsConnection current;

	/**
	 * Constructor
	 *
	 * @param width 幅
	 * @param height 高さ
	 */
	public AbsNeighbor(int width, int height) {
		setSize(width, height);
		// 8-connectivity is the default.
		set8();
	}

	/**
	 * 値を再設定します。<br>
	 * 以前と同じ値の場合は処理しません。<br>
	 *
	 * @param width
	 * @param height
	 */
	public void setSize(int width, int height) {
		// An unchanged size returns early, and a zero dimension is ignored so the previous size is
		// kept.
		if (this.width == width && this.height == height) return;
		if (width == 0 || height == 0) return;
		this.width = width;
		this.height = height;
		size = this.width*this.height;

		setNeighbors();
		setConnection();
	}

	private void setConnection() {
		for (int i = 0; i < connection.length; i++) {
			connection[i].setWidth(width);
		}
	}

	/**
	 * neighborIndex を設定します。<br>
	 * 索引の位置ラベルは以下の通り。<br>
	 * <PRE>
	 * 0 1 2
	 * 3 4 5
	 * 6 7 8
	 * </PRE>
	 */
	private void setNeighbors() {
		neighborIndex = new int[size];

		// 全部セット
		for (int i = 0; i < neighborIndex.length; i++) {
			// Each pixel gets the 3x3 label of where it sits in the image, which is how getExist
			// drops offsets that would leave the image. Interior pixels keep 4. For example, with
			// width 4 and height 3, index 5 is interior.
			neighborIndex[i] = 4;
		}

		// 上端と下端
		for (int i = 1; i < width-1; i++) {
			// Edge loops skip the first and last index, so the corners are set separately below.
			neighborIndex[i] = 1;
			neighborIndex[size-1-i] = 7;
		}
		// 左端と右端
		for (int i = 1; i < height-1; i++) {
			neighborIndex[width*i] = 3;
			neighborIndex[width*(i+1)-1] = 5;
		}
		// 隅
		neighborIndex[0] = 0;
		neighborIndex[width-1] = 2;
		neighborIndex[size-width] = 6;
		neighborIndex[size-1] = 8;
	}

	/**
	 * 現在の接続方法における単位の数。<br>
	 * 4近傍なら四、8近傍なら八が取得されます。<br>
	 *
	 * @return 度数
	 */
	public final int getNumber() {
		return current.getNumber();
	}

	/**
	 * 焦点の画素から見た近傍までの距離(添字の差)を取得します。<br>
	 * マスクや画像外となる近傍を使用から除外するためには {@link #getExist(int)} を使用して下さい。<br>
	 *
	 * @param direction 焦点の画素の位置
	 * @return 要素が８の配列。画像外または構造要素外の近傍は0となります。<br>
	 */
	public int[] getDir(int direction) {
		// Converts the pixel index to its layout label before the lookup.
		return current.getDirect(neighborIndex[direction]);
	}

	/**
	 * 焦点の画素から見た近傍までの距離(添字の差)を取得します。<br>
	 * ただし存在するもののみを返します。<br>
	 *
	 * @param direction 焦点の画素の位置
	 * @return　存在する近傍までの距離の配列。<br>
	 */
	public int[] getExist(int direction) {
		// The returned array belongs to this object's connection.
		return current.getExist(neighborIndex[direction]);
	}

	/**
	 * 8近傍で処理します。<br>
	 */
	public void set8() {
		current = connection[0];
	}

	/**
	 * 4近傍で処理します。<br>
	 */
	public void set4() {
		current = connection[1];
	}

	/**
	 * マスクを設定します。<br>
	 * このクラスの派生クラスによってはこのメソッドの効力が無い場合があります。<br>
	 * この場合、単に無視されます。この場合の処理は正常終了します。<br>
	 *
	 * @param mask 無効とする数列
	 */
	public abstract void setMask(boolean[] mask);

	/**
	 * マスクを取得します。<br>
	 *
	 * @return マスク <- 無効となる数列
	 */
	public abstract boolean[] getMask();

	public int getHeight() {
		return height;
	}

	public int getSize() {
		return size;
	}

	public int getWidth() {
		return width;
	}
}
