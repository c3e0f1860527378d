package jp.quadevex.sos.thread;

/**
 * スレッドで繰り返し処理を行うモデルの基底クラス
 */
public abstract class AbsModelThread implements Runnable {
    /** Number of Step.　現在のStep数 */
    private int countStep;
    /** Max  Step.　Stepの最大数 */
    private int maxStep;
    /** 一時に進むステップ数：ステップ間アニメーション用 */
    private int animationStep;

    /**
     * volatile so the worker thread in run sees changes made by changeStatus.
     */
    private volatile boolean threadSuspended;
    // このオブジェクトのスレッド
    private Thread blinker;

    /**
     * Milliseconds the worker sleeps before each batch of steps.
     */
    private int interval = 5;

    protected void clearCountStep() {
        this.countStep = 0;
    }

    /**
     * @return 計算の循環数の現位置
     */
    public int getCountStep() {
        return countStep;
    }

    /**
     * 計算の循環数の最大予定値。<br>
     * @return 計算の循環数の最大予定値
     */
    public int getMaxStep() {
        return maxStep;
    }

    /**
     * 計算の循環数の最大予定値の設定。<br>
     * @param value 計算の循環数の最大予定値
     */
    public void setMaxStep(final int value) {
        this.maxStep = value;
    }

    /**
     * アニメーション処理を行う間隔の可変設定<br>
     * @param value Number of Loop.ループ回数<br>
     */
    public void setAnimationStep(final int value) {
        // Clamped to the current maxStep, so set maxStep first: maxStep 100 with value 500 gives
        // 100. With the default 0, isOngoing runs no steps.
        if (this.maxStep < value) {
            this.animationStep = this.maxStep;
        } else {
            this.animationStep = value;
        }
    }

    /**
     * Setting time interval of thread.　スレッド処理の間隔を設定する。<br>
     * @param i 設定時間 millisecond.　ミリセカンド
     */
    public void setInterval(final int i) {
        this.interval = i;
    }

    /**
     * The status of the thread.<br>
     * スレッドの状態変更。<br>
     * Switch the setting(start/suspend/resume)
     * スレッド処理の開始・停止・再開が切替実行される。
     *
     * @param arg　引数　START, SUSPEND, RESUME
     * @return Update button text
     *         ボタンのテキストに使用する
     */
    public synchronized String changeStatus(final String arg) {
        ThreadStatus t = null;
        // arg must be exactly a ThreadStatus name; valueOf throws IllegalArgumentException
        // otherwise. The returned name is the label for the next press.
        switch (ThreadStatus.valueOf(arg)) {
        case START:
            t = this.startProcess();
            break;
        case SUSPEND:
            threadSuspended = true;
            t = ThreadStatus.RESUME;
            break;
        case RESUME:
            threadSuspended = false;
            t = ThreadStatus.SUSPEND;
            // Wakes the worker blocked in wait inside run. Calling this requires holding the lock,
            // which this synchronized method does.
            notifyAll();
            break;
        default:
            break;
        }
        return t.toString();
    }

    /**
     * Start processing.　スレッド開始
     *
     * @return Terminal state.　終了状態
     */
    private ThreadStatus startProcess() {
        this.countStep = 0;
        // 初期化処理
        final boolean isInitAction = this.initLoop();
        // A false init leaves no thread started and keeps the START label.
        if (!isInitAction) {
            return ThreadStatus.START;
        }
        // タイマーの起動
        threadSuspended = false;
        // A new thread per start. Replacing blinker makes any older worker stop at its next loop
        // check.
        blinker = new Thread(this);
        blinker.start();
        return ThreadStatus.SUSPEND;
    }

    /**
     * Execute Thread.
     * スレッド実施。
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        final Thread thisThread = Thread.currentThread();
        // Each round sleeps, waits while suspended, then runs one batch in isOngoing outside the
        // lock. Clearing or replacing blinker ends the loop.
        do {
            try {
                Thread.sleep(interval);
                // 一時停止中は待機する
                synchronized (this) {
                    // A cleared blinker (STOP) also ends the wait, though still suspended.
                    while (threadSuspended && (blinker == thisThread)) {
                        wait();
                    }
                }
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        // isOngoing()がfalse、または、blinkerが外されたら終了
        } while (this.isOngoing() && (blinker == thisThread));
    }

    /**
     * animationStep回 mainLoop() を実行し、animate() を呼び出す。<br>
     * 終了条件を満たした場合は endLoop() を呼び出す。<br>
     * @return true 処理継続中、false 終了
     */
    public boolean isOngoing() {
        for (int i = 0; i < animationStep; i++) {
            this.mainLoop();
            this.countStep++;
            // countStep counts completed steps, so maxStep 10 with animationStep 4 ends on the
            // third call after 2 steps. animate always runs before endLoop.
            if (this.isConvoluted() || (maxStep <= this.countStep)) {
                this.animate();
                this.endLoop();
                return false;
            }
        }
        this.animate();
        return true;
    }

    synchronized void clearBlinker() {
        // The worker sees the missing blinker at its next loop check and exits.
        blinker = null;
        notifyAll();
    }

    /**
     * Initialization process.<br>
     * 初期処理。<br>
     * @return true 処理続行
     */
    protected abstract boolean initLoop();

    /**
     * 一つのループ。<br>
     * One of the loop.<br>
     */
    protected abstract void mainLoop();

    /**
     * アニメーション処理。<br>
     * animation<br>
     */
    protected abstract void animate();

    /**
     * Completion.<br>
     * 処理終了判定:true、処理終了<br>
     * @return 処理終了判定。
     */
    protected abstract boolean isConvoluted();

    /**
     * 終了処理。<br>
     */
    protected abstract void endLoop();

}
