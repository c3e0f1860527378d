package jp.quadevex.sos.math;

/**
 * 最大値・最小値・その添字を返す基底クラス
 */
public abstract class AbsMinMax<T extends Number> {

	/* 派生クラスでアクセスする */
	protected T sentinelMin;

	protected T sentinelMax;

	/**
	 * Holds the object given to the two-argument compareMin when its value became the minimum.
	 */
	protected Object objMin;

	protected Object objMax;

	private int indexMax;

	/**
	 * Number of values compared since initialize; subclasses treat 0 as "no limit yet" and accept
	 * the next value unconditionally.
	 */
	protected int counter;

	protected int indexMin;

    /**
     * 継承先クラスで呼び出す
     */
	public AbsMinMax() {
		// Starts with counter 0 and both indexes at -1, so that "no value seen yet" can be told
		// apart from index 0.
		this.initialize();
	}

	/**
	 * カウンターと添字を初期化する
	 */
	public void initialize() {
		// Does not clear the sentinels or objects; counter 0 makes the next value overwrite them.
		this.counter = 0;
		this.indexMin = -1;
		this.indexMax = -1;
	}

	/**
	 * 最小値を返す
	 */
	public T getValueMin() {
		return this.sentinelMin;
	}

	/**
     * 最小値のカウンターを返す
     * @return 最小値のカウンター番号を返す. 0 - (n-1)
     */
    public final int getIndexMin() {
        return this.indexMin;
    }

	/**
	 * 最小値のオブジェクトを返す
	 */
	public final Object getObjectMin() {
		return this.objMin;
	}

	protected void setSentinelMin(T newValue) {
		this.sentinelMin = newValue;
		// Takes the counter before incrementing, so the first value gets index 0.
		this.indexMin = counter;
		counter++;
	}

	/**
	 * 下限値 のみを比較する.
	 * @param newVal 比較対象の値
	 * @param obj 下限値を更新したときに保持するオブジェクト
	 * @return true:下限値を更新したとき
	 */
	public boolean compareMin(T newVal, Object obj) {
		boolean comparedResult = compareMin(newVal);
		// objMin changes only when compareMin reports a new minimum.
		if(comparedResult) this.objMin = obj;
		return comparedResult;
	}

	public abstract boolean compareMin(T newVal);

	/**
	 * 最大値を返す
	 */
	public T getValueMax() {
		return this.sentinelMax;
	}

	/**
	 * 最大値のインデックス(添字)を返す
	 */
	public final int getIndexMax() {
		return this.indexMax;
	}

	/**
	 * 最大値のオブジェクトを返す
	 */
	public final Object getObjectMax() {
		return this.objMax;
	}

	protected void setSentinelMax(T newValue) {
		this.sentinelMax = newValue;
		this.indexMax = counter;
		counter++;
	}

	/**
	 * 上限値のみを 比較する.
	 * @param newVal 比較対象の値
	 * @param obj 上限値を更新したときに保持するオブジェクト
	 * @return true:上限値のみを更新したとき
	 */
	public boolean compareMax(T newVal, Object obj) {
		boolean comparedResult = compareMax(newVal);
		if(comparedResult) this.objMax = obj;
		return comparedResult;
	}

	public abstract boolean compareMax(T newVal);

	/**
	 * 上限値と下限値を比較する.
	 * @param newVal 比較する値
	 * @return 取得した時
	 */
	public abstract boolean compareMinMax(T newVal);

}
