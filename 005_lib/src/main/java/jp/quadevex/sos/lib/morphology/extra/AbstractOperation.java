/*
 * Holds the neighbor connectivity and the pixel FIFO that the extra morphology operations use for
 * breadth-first propagation. Each subclass calls init with the current Elements before touching
 * either field, since both stay null until the first init.
 */
package jp.quadevex.sos.lib.morphology.extra;

import jp.quadevex.sos.lib.morphology.IOperation;
import jp.quadevex.sos.lib.morphology.connection.AbstractNeighbor;
import jp.quadevex.sos.lib.morphology.data.Elements;
import jp.quadevex.sos.sort.FirstInFirstOut;

/**
 * この抽象クラスの拡張モルフォロジーオペレーションは実装されています。
 * また、抽象クラスは接続とFIFOの設定のための単純な方法です。
 * 
 */
abstract class AbstractOperation implements IOperation {

    
    /*===========================================================================================*/
    /* filed                                                                                     */
    /*===========================================================================================*/
    /** 4近傍または8近傍の接続 */
    protected AbstractNeighbor neighbor;
    /** 処理待ちピクセルのFIFO */
    protected FirstInFirstOut fifo;
    
    
    /*===========================================================================================*/
    /* Methods                                                                                   */
    /*===========================================================================================*/
    /**
     * 接続を取得し、FIFOを準備します。ピクセル数が変わらない限り、FIFOは再利用されます。
     */
    protected void init(Elements elm) {

        this.neighbor = elm.getNeighbor();
        int num = elm.size();
        
        // The FIFO is built for num when none exists yet or its getSize() differs from the pixel
        // count; otherwise clear() empties it, so items left from an earlier call cannot leak into
        // this run.
        if (fifo == null || fifo.getSize() != num) {
            fifo = new FirstInFirstOut(num);
        } else {
            fifo.clear();
        }
    }
    
}
