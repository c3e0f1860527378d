package jp.quadevex.sos.thread;

/**
 * セクションを繰り返すスレッドモデル
 */
public abstract class AbsModelThreadBatch extends AbsModelThread {
    /**
     * Number of Loop.<br>
     * ループ回数<br>
     */
    private int loopCount;
    /**
     * Max Number of Loop.<br>
     * ループ回数の最大値。<br>
     */
    private int maxLoop;

    /**
     * Number of Loop.<br>
     * @return ループ回数<br>
     */
    public int getLoopCount() {
        return loopCount;
    }

    /**
     * ループ回数の最大値。<br>
     * @return ループ回数の最大値。<br>
     */
    public int getMaxLoop() {
        return maxLoop;
    }

    /**
     * ループ回数の最大値の設定。<br>
     * @param value max loop count　最大値
     */
    public void setMaxLoop(final int value) {
        this.maxLoop = value;
    }

    /**
     * Initialization process.<br>
     * 初期処理。<br>
     * @return true 処理続行
     */
    @Override
    protected boolean initLoop() {
        // Starting a run opens the first section, so loopCount becomes 1, also on a later START.
        this.loopCount = 0;
        this.initSection();
        return true;
    }

    /**
     * セクションの初期化<br>
     * Loop + 1.<br>
     * ループ+1。<br>
     */
    protected void initSection() {
        // initLoop resets loopCount, so each START counts its sections from 1.
        this.loopCount++; // 全体処理ループをカウント
        this.clearCountStep(); // ステップ数をクリア
    }

    /**
     * @see jp.quadevex.sos.thread.AbsModelThread#isConvoluted()
     */
    @Override
    protected abstract boolean isConvoluted();

    /**
     * Completion.<br>
     * 処理終了<br>
     */
    protected void endSection() {
        // Do Nothing
    }

    /*
     * @see jp.quadevex.sos.thread.AbsModelThread#isOngoing()
     */
    @Override
    public boolean isOngoing() {
        // The parent has already run animationStep steps and called animate, and when it returns
        // false it has also called endLoop.
        final boolean isOngoing = super.isOngoing();
        if (isOngoing) {
            this.endSection();
            if (this.maxLoop <= this.loopCount) {
                this.endLoop();
                return false;
            } else {
                this.initSection();
                return true;
            }
        }
        return false;
    }
}
