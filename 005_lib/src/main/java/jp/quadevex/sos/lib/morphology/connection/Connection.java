/*
 * For one image width, builds tables of index offsets from a pixel to its eight neighbours, one
 * table per placement in a 3x3 grid of corner, edge and interior positions. Subclasses pick
 * neighbours through isInStructure; setWidth must run before getDirect or getExist, whose entries
 * are null until then.
 */
package jp.quadevex.sos.lib.morphology.connection;

public abstract class Connection {

	// 近傍8方向の x, y 方向のずれ
	private static final int[] ANTI_CLOCKWISE_X
	= { -1,  0,  1,  1,  1,  0, -1, -1 };
	private static final int[] ANTI_CLOCKWISE_Y
	= {  1,  1,  1,  0, -1, -1, -1,  0 };
	// 3x3 の構造要素内でのインデックス
	private static final int[] ANTI_CLOCKWISE
	= new int[ANTI_CLOCKWISE_X.length];
	static {
		for (int i=0; i<ANTI_CLOCKWISE.length; i++) {
			// Maps each direction to its cell in a 3x3 grid numbered row by row from 0; for
			// example dx=-1, dy=1 gives 0 + 2*3 = 6.
			ANTI_CLOCKWISE[i]
			= ANTI_CLOCKWISE_X[i] + 1
			+ (ANTI_CLOCKWISE_Y[i] + 1) * 3;
		}
	}

	/** 配列のサイズをいちいち確認しなくて済むようにするための一時領域 */
	private static int[] temp = new int[9];

	int width;
	int number; /** 近傍の数 */
	int[][] direction = new int[9][];
	int[][] exist = new int[9][];

	public Connection() { init(); }

	abstract void init();

	public void setWidth(int width) {
		this.width = width;
		setDirection();
		setExist(direction);
	}

	private void setDirection() {
		int index=0;
		for (int y=0; y<3; y++) {
			for (int x=0; x<3; x++) {
				direction[index] = calc(y, x);
				index++;
			}
		}
	}

	private int[] calc(int y, int x) {
		int[] result = new int[8];
		for (int i=0; i<ANTI_CLOCKWISE.length; i++) {
			if (isInStructure(ANTI_CLOCKWISE[i])) {
				int tempX, tempY;
				tempX = ANTI_CLOCKWISE_X[i] + x;
				tempY = ANTI_CLOCKWISE_Y[i] + y;
				// A neighbour is kept only if it stays inside the grid from placement (x, y);
				// otherwise its slot stays 0. For placement 0 with width 10, dx=0, dy=1 gives
				// offset 10, while dx=-1 is dropped.
				if ((tempX >= 0) && (tempX < 3)
						&& (tempY >= 0) && (tempY < 3)) {
					result[i] = ANTI_CLOCKWISE_X[i] + ANTI_CLOCKWISE_Y[i] * width;
				}
			}
		}
		return result;
	}

	/**
	 * 近傍が構造要素に含まれるかを返す。
	 * @param anti_clockwise_index 近傍の構造要素のインデックス
	 * @return その近傍が構造要素の中にあるか？
	 */
	abstract boolean isInStructure(int anti_clockwise_index);

	public int getNumber() { return number; }

	/**
	 * 現在の条件に従った、近傍への方向を示す配列を出力する。
	 * 数は常に必ず8つ。
	 * @param s_no 近傍構造要素の配置場所
	 * @return 近傍への方向を示す配列。
	 */
	public int[] getDirect(int s_no) {
		return direction[s_no];
	}

	/**
	 * 現在の条件に従った、近傍を示す配列を出力する。
	 * @param s_no 近傍構造要素の配置場所
	 * @return	存在する近傍への方向を示す配列
	 */
	public int[] getExist(int s_no) {
		return exist[s_no];
	}

	private void setExist(int[][] direction) {
		for (int i=0; i<direction.length; i++) {
			exist[i] = toExist(direction[i]);
		}
	}

	private int[] toExist(int[] direction) {
		int n=0;
		for (int i=0; i<direction.length; i++) {
			// Zero marks a missing neighbour, so exist keeps only the nonzero offsets, in the same
			// order.
			if (direction[i] != 0) { temp[n] = direction[i]; n++; }
		}
		int[] result = new int[n];
		System.arraycopy(temp, 0, result, 0, n);
		return result;
	}
}
