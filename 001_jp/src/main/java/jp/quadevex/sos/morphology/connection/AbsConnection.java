/*
 * Turns a 3x3 structuring element into index offsets for a row-major image of a given width. A
 * focus pixel can sit at a corner, a side or the interior, labelled 0 to 8 as in AbsNeighbor. For
 * each of these nine positions, setWidth builds an eight-entry direction array that holds 0 for
 * neighbours outside the element or the image. It also builds a compact exist array without those
 * entries. Subclasses define the element through init and isInStructure.
 */
package jp.quadevex.sos.morphology.connection;

public abstract class AbsConnection {

	private static final int[] ANTI_CLOCKWISE_X = {
			-1, 0, 1, 1, 1, 0, -1, -1
	};
	private static final int[] ANTI_CLOCKWISE_Y = {
			 1, 1, 1, 0,-1,-1, -1,  0
	};
	// positions 0..8 in the 3x3 layout for each direction
	private static final int[] ANTI_CLOCKWISE;
	static {
		// Gives each direction its place in the 3x3 layout as (dx+1)+(dy+1)*3, so (-1,1) gives 6;
		// the centre 4 never occurs.
		ANTI_CLOCKWISE = new int[ANTI_CLOCKWISE_X.length];
		for (int i = 0; i < ANTI_CLOCKWISE.length; i++) {
			ANTI_CLOCKWISE[i] = (ANTI_CLOCKWISE_X[i]+1)+(ANTI_CLOCKWISE_Y[i]+1)*3;
		}
	}

	private static int[] temp = new int[9];

	int width;
	int number;

	int[][] direction = new int[9][];
	int[][] exist = new int[9][];

	/**
	 * Constructor
	 */
	public AbsConnection() {
		init();
	}

	/**
	 * Called from the constructor, before any subclass field initializers run.
	 */
	abstract void init();

	/**
	 * 重複でも構わず
	 *
	 * @param width
	 */
	public void setWidth(int width) {
		this.width = width;
		setDirection();
		setExist(direction);
	}

	/**
	 * direction-array の設定。<br>
	 * ELEMENT_POSITION は８だけでなく９つも必要。<br>
	 * scalar-array にないときは０にする。<br>
	 *
	 */
	private void setDirection() {
		int index = 0;
		for (int y = 0; y < 3; y++) {
			for (int x = 0; x < 3; x++) {
				direction[index] = calc(y, x);
				index++;
			}
		}
	}

	private int[] calc(int y, int x) {
		int[] result = new int[8];
		for (int i = 0; i < ANTI_CLOCKWISE.length; i++) {
			if (isInStructure(ANTI_CLOCKWISE[i])) {
				int tempX = ANTI_CLOCKWISE_X[i]+x;
				int tempY = ANTI_CLOCKWISE_Y[i]+y;
				if (tempX >= 0 && tempX < 3 && tempY >=0 && tempY < 3) {
					// With width 10 and an interior focus, (-1,1) gives -1+10=9 and (0,-1) gives
					// -10.
					result[i] = ANTI_CLOCKWISE_X[i]+ANTI_CLOCKWISE_Y[i]*width;
				}
			}
		}
		return result;
	}

	/**
	 * 3x3の位置 center が構造要素に含まれる場合はtrueを返して下さい。<br>
	 *
	 * @param center
	 * @return
	 */
	abstract boolean isInStructure(int center);

	/**
	 * 単位の数を取得します。<br>
	 *
	 * @return 単位の数
	 */
	public int getNumber() {
		return number;
	}

	/**
	 * 可否に関わらずデフォルトで設定した方向のデータを取得します。<br>
	 *
	 * @param direction 方向
	 * @return　距離を単位とした座標
	 */
	public int[] getDirect(int direction) {
		return this.direction[direction];
	}

	/**
	 * 存在する座標のみを取得します。<br>
	 *
	 * @param direction 方向
	 * @return　距離を単位とした座標
	 */
	public int[] getExist(int direction) {
		return this.exist[direction];
	}

	private void setExist(int[][] direction) {
		for (int i = 0; i < direction.length; i++) {
			exist[i] = toExist(direction[i]);
		}
	}

	private int[] toExist(int[] direction) {
		int n = 0;
		for (int i = 0; i < direction.length; i++) {
			// Zero marks an absent neighbour, so only nonzero offsets are kept; temp is static
			// scratch shared by all instances.
			if (direction[i] != 0) {
				temp[n++] = direction[i];
			}
		}
		int[] result = new int[n];
		System.arraycopy(temp, 0, result, 0, n);
		return result;
	}
}
