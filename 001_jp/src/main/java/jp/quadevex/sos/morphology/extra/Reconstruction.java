/*
 * Raises the marker, held in the result data, in place toward the mask by spreading values to
 * neighbours, never above the mask. Forward and backward scans take a maximum over half of the
 * getDir offsets and clip by the mask. A queue then repeats this until nothing changes.
 */
package jp.quadevex.sos.morphology.extra;

import jp.quadevex.sos.morphology.data.Elements;

public class Reconstruction extends AbsOperation {

	@Override
	public void operate(Elements elements) {
		init(elements);
		int[] iMask = (int[])elements.getInputData();
		int[] iMarker = (int[])elements.getResultData();
		// With 8 offsets nHalf is 4: indices 4 to 7 are used forward, and 0 to 3 are used
		// backward.
		int nHalf = neighbor.getNumber() / 2;

		// スキャン 1
		for( int pn = 0; pn < iMask.length; pn++ ) {
			int max = iMarker[pn];
			int[] se = neighbor.getDir(pn);
			for( int n = nHalf; n < se.length; n++ ) {
				int cn = pn + se[n];
				if( max < iMarker[cn] ) {
					max = iMarker[cn];
				}
			}
			iMarker[pn] = Math.min(iMask[pn], max);
		}

		// スキャン 2
		for( int rpn = iMask.length - 1; rpn >= 0; rpn-- ) {

			int max = iMarker[rpn];
			int[] se = neighbor.getDir(rpn);
			for( int n = 0; n < nHalf; n++ ) {
				int cn = rpn + se[n];
				if( max < iMarker[cn] ) {
					max = iMarker[cn];
				}
			}
			iMarker[rpn] = Math.min(iMask[rpn], max);

			for( int n = 0; n < nHalf; n++ ) {
				int cn = rpn + se[n];
				if( iMarker[cn] < iMarker[rpn] && iMarker[cn] < iMask[cn] ) {
					fifo.add(rpn);
					break;
				}
			}
		}

		// キューに値が残っている間、処理を繰り返す
		while( !fifo.isEmpty() ) {
			int cp = fifo.get();
			int[] se = neighbor.getDir(cp);
			for( int i = 0; i < se.length; i++ ) {
				int cn = cp + se[i];
				if( iMarker[cn] < iMarker[cp] && iMarker[cn] != iMask[cn] ) {
					// Example: cp holds 7, and the neighbour has mask 5 and marker 2. The
					// neighbour becomes 5, and the != check then skips it from then on.
					iMarker[cn] = Math.min(iMarker[cp], iMask[cn]);
					fifo.add(cn);
				}
			}
		}
	}
}
