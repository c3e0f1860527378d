package jp.quadevex.sos.thread;

/**
 * スレッドの状態
 *         <p/>
 */
public enum ThreadStatus {
    /** 開始 */
    START,
    /** 一時停止 */
    SUSPEND,
    /** 再開 */
    RESUME,
    /** 停止 */
    STOP;
}
