/*
 * Computes, for one connectivity, the index offsets from a pixel to its neighbours in a row-major
 * image of a given width. The cells of the 3×3 block around a pixel are listed anticlockwise, and
 * subclasses decide which of them belong to the structure. setWidth builds offsets for nine
 * position classes (corner, edge or interior) and drops neighbours that would leave the image.
 * getDirect returns eight-slot arrays with zeros in the dropped slots, and getExist returns
 * compacted copies; both stay null until setWidth runs.
 */
package jp.quadevex.sos.lib.morphology.connection;

/**
 * 連結性
 */
public abstract class AbstractConnection {
    private final static int[] ANTI_CLOCKWISE_X; //近傍のX座標（反時計回り）
    static {
        ANTI_CLOCKWISE_X = new int[8];
        ANTI_CLOCKWISE_X[0] = -1;
        ANTI_CLOCKWISE_X[2] = 1;
        ANTI_CLOCKWISE_X[3] = 1;
        ANTI_CLOCKWISE_X[4] = 1;
        ANTI_CLOCKWISE_X[6] = -1;
        ANTI_CLOCKWISE_X[7] = -1;
    }
    private final static int[] ANTI_CLOCKWISE_Y; //近傍のY座標（反時計回り）
    static {
        ANTI_CLOCKWISE_Y = new int[8];
        ANTI_CLOCKWISE_Y[0] = 1;
        ANTI_CLOCKWISE_Y[1] = 1;
        ANTI_CLOCKWISE_Y[2] = 1;
        ANTI_CLOCKWISE_Y[4] = -1;
        ANTI_CLOCKWISE_Y[5] = -1;
        ANTI_CLOCKWISE_Y[6] = -1;
    }
    /**
     * [X] = (X座標+1) + (Y座標+1)*3 変換表
     */
    private final static int[] ANTI_CLOCKWISE;
    static {
        // Maps each anticlockwise slot to a 3×3 cell number, giving 6, 7, 8, 5, 2, 1, 0, 3, so
        // cell 4, the pixel itself, never appears.
        ANTI_CLOCKWISE = new int[ANTI_CLOCKWISE_X.length];
        for (int i = 0; i < ANTI_CLOCKWISE.length; i++) {
            ANTI_CLOCKWISE[i] = ANTI_CLOCKWISE_X[i] + 1 + (ANTI_CLOCKWISE_Y[i] + 1) * 3;
        }
    }
    /**
     * Scratch buffer shared by all instances; toExist fills it and copies out only the first n
     * entries.
     */
    private static int[] temp = new int[9];
    /**
     * コンストラクタ
     */
    public AbstractConnection() {
        init();
    }
    /**
     * 構造体要素の初期化を行う
     */
    abstract void init();
    /** イメージの幅 */
    int width;
    /** 連結されている要素の数 */
    int number;
    /** 近傍の個数分の位置の変化量 */
    int[][] direction = new int[9][];
    /** 連結途中削除に対応後の近傍の位置の変化量 */
    int[][] exist = new int[9][];
    /**
     * イメージの幅をセットする
     * @param width イメージの幅
     */
    public void setWidth(int width) {
        this.width = width;
        setDirection();
        setExist(direction);
    }
    /**
     * 近傍の個数分の位置の変化量を算出する
     */
    private void setDirection() {
        int index = 0;
        // The class index is y*3+x, matching the codes AbstractNeighbor stores per pixel: 0 is
        // top-left, 4 is interior and 8 is bottom-right.
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                direction[index] = calc(y, x); //位置の変化量を算出
                index++;
            }
        }
    }
    /**
     * 位置の変化量を算出する
     * @param y Y座標
     * @param x X座標
     * @return
     */
    private int[] calc(int y, int x) {
        int[] result = new int[8];

        for (int i = 0; i < ANTI_CLOCKWISE.length; i++) { //十分な回数の走査
            if (isInStructure(ANTI_CLOCKWISE[i])) { //構造体要素内であるか判定
                int tempX = ANTI_CLOCKWISE_X[i] + x;
                int tempY = ANTI_CLOCKWISE_Y[i] + y;

                // x and y are the pixel's class coordinates, so a top-left pixel at (0,0) skips
                // every neighbour with a negative X or Y step.
                if ((tempX < 0) || (tempX >= 3) || (tempY < 0) || (tempY >= 3)) { //近傍領域外であれば
                    continue; //算出対象外とする
                }

                // Example: with width 5, class 0 and eight-connectivity, slots 1, 2 and 3 get
                // offsets 5, 6 and 1, and the other slots stay zero.
                result[i] = ANTI_CLOCKWISE_X[i] + ANTI_CLOCKWISE_Y[i] * width; //位置を算出
            }
        }
        return result;
    }
    /**
     * 構造体要素内にあるかを返す
     * @param index 近傍のインデックス
     * @return 構造体要素内であればtrue
     */
    abstract boolean isInStructure(int index);
    /**
     * 連結性の個数を返す
     * @return 連結性の個数
     */
    public int getNumber() {
        return number;
    }
    /**
     * 位置の変化量を返す
     * @param i 近傍のインデックス
     * @return i番目の近傍の位置の変化量
     */
    public int[] getDirect(int i) {
        return direction[i];
    }
    /**
     * 連結途中削除に対応後の近傍の位置の変化量を返す
     * @param i 近傍のインデックス
     * @return i番目の近傍の位置の変化量
     */
    public int[] getExist(int i) {
        return exist[i];
    }
    /**
     * 連結途中削除に対応後の位置の変化量を設定する
     * @param direction 位置の変化量
     */
    private void setExist(int[][] direction) {
        for (int i = 0; i < direction.length; i++) {
            exist[i] = toExist(direction[i]); //位置の変化量を連結途中削除に対応させる
        }
    }
    /**
     * 位置の変化量を連結途中削除対応に変換する
     * @param direction
     * @return
     */
    private int[] toExist(int[] direction) {
        int n = 0;
        for (int i = 0; i < direction.length; i++) {
            // A zero marks a slot outside the structure or the image; the remaining offsets keep
            // their order, so the class 0 example becomes [5, 6, 1].
            if (direction[i] != 0) {
                temp[n] = direction[i]; //要素が0であれば連結が不要であるため削除
                n++;
            }
        }
        int[] result = new int[n];
        System.arraycopy(temp, 0, result, 0, n); //作業用配列からコピー

        return result;
    }
}
