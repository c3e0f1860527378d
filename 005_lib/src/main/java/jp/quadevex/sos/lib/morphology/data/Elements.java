package jp.quadevex.sos.lib.morphology.data;

import jp.quadevex.sos.lib.morphology.connection.AbstractNeighbor;

/**
 * モルフォロジーフィルタの処理対象データ
 */
public class Elements {

    /** 処理対象イメージの近傍の状態を保持する */
    private AbstractNeighbor neighbor;
    /** 入力イメージを保持する */
    private IDataBase input;
    /** 作業用データ */
    private IDataBase result;

    /**
     * コンストラクタ
     */
    public Elements() {
    }

    /**
     * コンストラクタ
     * @param neighbor 処理対象イメージの近傍の状態
     * @param data 入力イメージ
     */
    public Elements(AbstractNeighbor neighbor, IDataBase data) {
        setNeighbor(neighbor);
        setInput(data);
    }

    /**
     * 入力イメージを返す
     * @return 入力イメージ
     */
    public IDataBase getInput() {
        return input;
    }

    public Object getInputData() {
        return input.get();
    }

    /**
     * 入力イメージを設定する
     * @param data 入力イメージ
     */
    public void setInput(IDataBase data) {
        input = data;
    }

    /**
     * 処理対象のデータ数を返す
     * @return
     */
    public int size() {
        return input.size();
    }

    /**
     * 近傍の状態を返す
     * @return 近傍の状態
     */
    public AbstractNeighbor getNeighbor() {
        return neighbor;
    }

    /**
     * 近傍の状態を設定する
     * @param neighbor 近傍の状態
     */
    public void setNeighbor(AbstractNeighbor neighbor) {
        this.neighbor = neighbor;
    }

    /**
     * 8連結で近傍の位置を設定する
     */
    public void set8() {
        // Requires a neighbour to have been set; otherwise this throws NullPointerException.
        neighbor.set8();
    }

    /**
     * 4連結で近傍の位置を設定する
     */
    public void set4() {
        neighbor.set4();
    }

    /**
     * 「作業用イメージ」を設定する
     * @param result 「作業用イメージ」イメージ
     */
    public void setResult(IDataBase result) {
        this.result = result;
    }

    public Object getResultData() {
        return result.get();
    }

    /**
     * 「作業用イメージ」を作成する
     * @return 生成した「作業用イメージ」
     */
    public IDataBase createResult() {
        // Replaces any previous result with a new image of the input's own type, sized to the
        // input.
        result = input.getInstance(size());
        return result;
    }

    /**
     * 「作業用イメージ」を返す
     * @return 「作業用イメージ」
     */
    public IDataBase getResult() {
        return result;
    }

    /**
     * 「作業用イメージ」を「入力イメージ」に設定する
     */
    public void resultToInput() {
        // Input and result then share one object until the next createResult.
        input = result;
    }

    /**
     * 教師データを作成する
     * @param index 抽出するラベル
     * @param teacher 教師データ
     */
    public void setInput(int index, int[] teacher) {
        // Marks the pixels whose label equals index: teacher {0, 2, 2, 1} with index 2 gives
        // {false, true, true, false}.
        boolean[] regions = new boolean[teacher.length];

        for (int i = 0; i < teacher.length; i++) {
            regions[i] = teacher[i] == index;
        }

        setInput(new DataBoolean(regions));
    }
}
