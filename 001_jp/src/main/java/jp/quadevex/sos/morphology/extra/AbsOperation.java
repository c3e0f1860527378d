/*
 * Shared setup for queue-based operations: each subclass calls init at the start of operate to
 * load the neighbour definition from elements and get an empty queue sized to the pixel count.
 */
package jp.quadevex.sos.morphology.extra;

import jp.quadevex.sos.morphology.IOperation;
import jp.quadevex.sos.morphology.connection.AbsNeighbor;
import jp.quadevex.sos.morphology.data.Elements;
import jp.quadevex.sos.sort.FirstInFirstOut;

/**
 * neighbor.getExist()で隣接画素を走査し、fifoを使って処理するオペレーションの共通部分。
 */
abstract class AbsOperation implements IOperation {

	protected AbsNeighbor neighbor;
	protected FirstInFirstOut fifo;

	/**
	 * 共通の初期化。
	 */
	protected void init(Elements elements) {
		neighbor = elements.getNeighbor();
		int n = elements.size();

		// The existing queue is cleared and reused only when getSize() equals the pixel count;
		// otherwise a new one is built.
		if( fifo != null && fifo.getSize() == n ) {
			fifo.clear();
		}else{
			fifo = new FirstInFirstOut(n);
		}
	}

}
