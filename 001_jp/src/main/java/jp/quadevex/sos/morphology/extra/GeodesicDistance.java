/*
 * Gives each true pixel its step count, along the neighbourhood, to the nearest false pixel. True
 * pixels with a false neighbour become 1. A breadth-first pass then sets each unreached true
 * neighbour to one more than the pixel it came from. False pixels, and true regions with no false
 * neighbour, stay 0. Because 0 means unreached, the result data must hold 0 at true pixels before
 * operate runs.
 */
package jp.quadevex.sos.morphology.extra;

import jp.quadevex.sos.morphology.connection.NeighborSimple;
import jp.quadevex.sos.morphology.data.DataBoolean;
import jp.quadevex.sos.morphology.data.DataInt;
import jp.quadevex.sos.morphology.data.Elements;

public class GeodesicDistance extends AbsOperation {

	@Override
	public void operate(Elements elements) {
		init(elements);
		int[] resultMap = (int[])elements.getResultData();
		boolean[] binaryMap  = (boolean[])elements.getInputData();
		findBorderPixels(binaryMap, resultMap);

		calcDistance(binaryMap, resultMap);
	}

	private void findBorderPixels(boolean[] binaryMap, int[] resultMap) {
		for (int sn = 0; sn < binaryMap.length; sn++) {
			if (binaryMap[sn]) {
				int[] d4Exist  = neighbor.getExist(sn);
				for (int k = 0; k < d4Exist.length; k++) {
					if (!binaryMap[sn + d4Exist[k]]) {
						resultMap[sn] = 1;
						fifo.add(sn);
						break;
					}
				}
			}
		}
	}

	private void calcDistance(boolean[] binaryMap, int[] resultMap) {
		while (!fifo.isEmpty()) {
			int sn = fifo.get();
			int[] d4Exist  = neighbor.getExist(sn);
			for (int k = 0; k < d4Exist.length; k++) {
				int rn = sn + d4Exist[k];
				// Example: the row F T T T T T F gives 0 1 2 3 2 1 0.
				if (resultMap[rn] == 0 && binaryMap[rn]) {
					resultMap[rn] = resultMap[sn] + 1;
					fifo.add(rn);
				}
			}
		}
	}

	public int[] operate(boolean[] binaryMap, int sizeX){
		DataBoolean data = new DataBoolean(binaryMap);
		int sizeY = binaryMap.length / sizeX;
		NeighborSimple neighbor = new NeighborSimple(sizeX, sizeY);
		Elements elements = new Elements(neighbor, data);
		elements.setResult(new DataInt(binaryMap.length));
		elements.set4();
		operate(elements);
		return (int[])elements.getResultData();
	}
}
