/*
 * Labels connected groups of true pixels 0, 1, 2 in the order a raster scan first meets them, and
 * leaves false pixels at -1. Each unlabelled true pixel starts a breadth-first fill through the
 * inherited queue along getExist offsets, and regionId advances once per fill. The boolean[]
 * overload wraps the array as a grid with 4-connectivity.
 */
package jp.quadevex.sos.morphology.extra;

import java.util.Arrays;

import jp.quadevex.sos.morphology.connection.NeighborSimple;
import jp.quadevex.sos.morphology.data.DataBoolean;
import jp.quadevex.sos.morphology.data.DataInt;
import jp.quadevex.sos.morphology.data.Elements;

/**
 * 背景=-1、最初に見つかった領域の画素=0、次の領域の画素=1 という感じで、走査順に番号をつけて連結領域を取得する。
 */
public class ExtractRegion extends AbsOperation {

	/**
	 * After operate this equals the number of regions found. It is 0 for an empty or all-false
	 * input.
	 */
	private int regionId;

	/**
	 * trueの画素を領域としてラベリングする。
	 * 結果は新しく生成したDataIntに格納される。
	 */
	@Override
	public void operate(Elements elements) {
		init(elements);
		DataInt result = new DataInt(elements.size());
		elements.setResult(result);
		int[] resultMap = (int[])elements.getResultData();
		final int background = -1;
		Arrays.fill(resultMap, background);

		boolean []binaryMap = (boolean[])elements.getInputData();
		regionId = 0;
		for (int pn = 0; pn < elements.size(); pn++) {
			// Example: a 4x1 row T T F T gives 0 0 -1 1, and regionId ends at 2.
			if (binaryMap[pn] && resultMap[pn] == background) {
				resultMap[pn] = regionId;
				fifo.add(pn);
				loop(resultMap, background, binaryMap);
				regionId++;
			}
		}
	}

	private void loop(int[] resultMap, int background, boolean[] binaryMap) {
		// The do-while takes from the queue before any check, so the caller must have queued the
		// seed.
		do {
			int sn = fifo.get();
			int[] d4Exist  = neighbor.getExist(sn);
			for (int k = 0; k < d4Exist.length; k++) {
				int rn = sn + d4Exist[k];
				// A pixel is marked when it is queued, not when it is taken, so it cannot enter
				// the queue twice.
				if ( binaryMap[rn] && resultMap[rn] == background ) {
					resultMap[rn] = regionId;
					fifo.add(rn);
				}
			}
		} while (fifo.getSize() > 0);
	}

	public int getRegionNumber() {
		return regionId;
	}

	public int[] operate(boolean[] binaryMap, int sizeX){
		DataBoolean data = new DataBoolean(binaryMap);
		// Integer division drops any partial last row.
		int sizeY = binaryMap.length / sizeX;
		NeighborSimple neighbor = new NeighborSimple(sizeX, sizeY);
		Elements elements = new Elements(neighbor, data);
		elements.setResult(new DataInt(binaryMap.length));
		elements.set4();
		operate(elements);
		return (int[])elements.getResultData();
	}
}
