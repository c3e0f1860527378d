package jp.quadevex.sos.lib.morphology.connection;

/**
 * 近傍処理の抽象クラス
 */
public abstract class AbstractNeighbor {
    /**
     * Each neighbour object has its own, so setSize rewrites only its own offsets.
     */
    protected final AbstractConnection[] connection; //連結性クラス保持
    {
        connection = new AbstractConnection[2];
        connection[0] = new Eight(); //8連結性インスタンス
        connection[1] = new Four(); //4連結性インスタンス
    }
    private int width = 0; //イメージの幅
    private int height = 0; //イメージの高さ
    private int size; //数
    /** イメージごとのインデックス毎のイメージ位置の種類 */
    protected int[] neighborIndex;
    /**
     * 近傍の位置の変化量の集合
     */
    protected AbstractConnection current;
    /**
     * コンストラクタ
     * @param w イメージの幅
     * @param h イメージの高さ
     */
    public AbstractNeighbor(int w, int h) {
        setSize(w, h);
        // 8-connectivity is the default. A subclass override of set8 runs here, before that
        // subclass's own field initializers.
        set8();
    }
    /**
     * イメージの幅と高さをセットする
     * @param w イメージの幅
     * @param h イメージの高さ
     */
    public void setSize(int w, int h) {
        // An unchanged size returns early and keeps neighborIndex. A size with a zero side is
        // ignored and the previous state stays.
        if ((width == w) && (height == h)) { //変更が無ければ処理しない
            return;
        }
        if ((w == 0) || (h == 0)) {
            return; //引数不正なら処理しない
        }
        width = w;
        height = h;
        size = width * height;
        setNeighbors(); //インデックスリストを更新
        setConnection(); //連結性の集合を更新
    }
    /**
     * 連結性の集合を更新する
     */
    private void setConnection() {
        for (int i = 0; i < connection.length; i++) {
            connection[i].setWidth(width); //連結性の集合クラスに反映させる
        }
    }
    /**
     * インデックスリストを更新する
     */
    private void setNeighbors() {
        // Each pixel gets its cell in the 3x3 grid: 0-2 top row, 3 and 5 side edges, 4 interior,
        // 6-8 bottom row. With width 5 and height 4, index 2 gets 1, index 10 gets 3, and index 19
        // gets 8.
        neighborIndex = new int[size];

        for (int i = 0; i < neighborIndex.length; i++) {
            neighborIndex[i] = 4; //真ん中のindexに設定
        }

        for (int i = 1; i < (width - 1); i++) { //上下の辺
            neighborIndex[i] = 1; //上辺
            neighborIndex[size - 1 - i] = 7; //下辺
        }
        for (int i = 1; i < (height - 1); i++) { //左右の辺
            neighborIndex[width * i] = 3; //左辺
            neighborIndex[(width * (i + 1)) - 1] = 5; //右辺
        }
        // Corners are written last so they take precedence where a one-pixel-wide or
        // one-pixel-high image makes cells coincide.
        neighborIndex[0] = 0;
        neighborIndex[width - 1] = 2;
        neighborIndex[size - width] = 6;
        neighborIndex[size - 1] = 8;
    }

    /**
     * 連結性で定義された数を返す
     * @return
     */
    public final int getNumber() {
        return current.getNumber();
    }
    /**
     * 定義された近傍位置の変化量の集合から対応した近傍位置の変化量を返す
     * @param pn 位置n
     * @return 近傍位置の変化量の集合
     */
    public int[] getDir(int pn) {
        // pn must lie in 0..size-1.
        return current.getDirect(neighborIndex[pn]); //対応した近傍を返す
    }

    public int[] getExist(int pn) {
        return current.getExist(neighborIndex[pn]);
    }

    public void set8() {
        current = connection[0];
    }

    public void set4() {
        current = connection[1];
    }

    public abstract void setMask(boolean[] mask);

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
