/*
 * Base for morphology operations; init must run before use, taking the neighborhood from the
 * elements and sizing the FIFO to their count.
 */
package jp.quadevex.sos.lib.morphology.extra;

import jp.quadevex.sos.lib.morphology.IOperation;
import jp.quadevex.sos.lib.morphology.connection.AbstractNeighbor;
import jp.quadevex.sos.lib.morphology.data.Elements;
import jp.quadevex.sos.sort.FirstInFirstOut;

abstract class Operation implements IOperation
{
	/** 構造要素。 */
	protected AbstractNeighbor neighbor;

	/** 先入れ先出しのリスト。構造要素のサイズのものを常に保持。 */
	protected FirstInFirstOut fifo;

	protected void init( Elements elements )
	{
		neighbor = elements.getNeighbor();
		int n = elements.size();
		if( fifo == null || fifo.getSize() != n )
		{
			fifo = new FirstInFirstOut( n );
		}
		else
		{
			// Same size: reuse the FIFO, dropping entries from earlier runs.
			fifo.clear();
		}
	}
}
