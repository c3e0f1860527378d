/*
 * Grows labelled regions over a relief level by level, writing into the caller's labels array.
 * setOrder must come first, since flood and isConvergence read the order and denomination it sets.
 * After that, flood4 or flood8 alternates with isConvergence until it returns true, and
 * assignLabelOfClosest can then relabel WATERSHED pixels. Values above UNDETERMINED count as
 * labelled, and WATERSHED lies below UNDETERMINED. Both queues are static, so all instances share
 * them.
 */
package jp.quadevex.sos.morphology.extra;

import jp.quadevex.sos.morphology.connection.AbsNeighbor;
import jp.quadevex.sos.sort.AbsSort;
import jp.quadevex.sos.sort.FirstInFirstOut;
import jp.quadevex.sos.sort.SortDouble;
import jp.quadevex.sos.sort.SortInteger;

public class Watershed {

	private int UNDETERMINED; // firstLabel - 1
	private int WATERSHED; // firstLabel - 2

	/**
	 * These start at capacity 1 until a constructor sees a larger labels array.
	 */
	private static FirstInFirstOut fifoMain  = new FirstInFirstOut(1);
	private static FirstInFirstOut fifoWshed = new FirstInFirstOut(1);

	private AbsNeighbor neighborF = null;
	private int[] labels = null; // 渡された配列をそのまま上書きする
	private int[] order = null;
	private int[] denomination = null;
	private int waterLevel;

	/**
	 * 4近傍、8近傍の設定は最後に行ったものが使われる。
	 *
	 * @param neighbor
	 * @param labels 各処理でこの配列のラベルを上書きする
	 * @param firstLabel 最初の領域ラベル。firstLabel-2がWATERSHED、firstLabel-1がUNDETERMINEDになる。
	 */
	public Watershed(AbsNeighbor neighbor, int[] labels, int firstLabel) {
		this.labels = labels;
		// FIFOはstaticで使い回し、容量が足りない場合だけ作り直す
		if( fifoMain.getCapacity() < labels.length ) {
			// Both queues are replaced together based on fifoMain's capacity. Because they are
			// static, every other instance switches to the new queues too.
			fifoMain  = new FirstInFirstOut(labels.length);
			fifoWshed = new FirstInFirstOut(labels.length);
		}

		// Example: firstLabel 1 gives WATERSHED -1 and UNDETERMINED 0, so only labels of 1 or more
		// are treated as regions.
		WATERSHED = firstLabel - 2;
		UNDETERMINED = firstLabel - 1;
		// The first flood covers order entries from denomination[1] up to denomination[2].
		waterLevel = 2;
		this.neighborF = neighbor;
	}

	/**
	 * ラベル付き(UNDETERMINEDより大きい)の画素は0、それ以外はgradient+1として並べ替え、
	 * 走査順と標高ごとの区切りを設定する。
	 *
	 * @param gradient 画素ごとの標高値
	 */
	public void setOrder(double[] gradient) {
		double[] result = new double[gradient.length];
		for(int pn = 0; pn < labels.length; pn++) {
			// Labelled pixels get key 0 and the others get gradient+1. A gradient of 3 becomes key
			// 4, so for non-negative gradients every unlabelled pixel sorts after the labelled
			// ones.
			if( labels[pn] > UNDETERMINED ) {
				result[pn] = 0.0;
			}else{
				result[pn] = gradient[pn] + 1.0;
			}
		}
		SortDouble sd = new SortDouble(result);
		setOrderAndDenomination(sd);
	}

	public void setOrder(int[] gradient) {
		int[] result = new int[gradient.length];
		for(int pn = 0; pn < labels.length; pn++) {
			if( labels[pn] > UNDETERMINED ) {
				result[pn] = 0;
			}else{
				result[pn] = gradient[pn] + 1;
			}
		}
		SortInteger si = new SortInteger(result);
		setOrderAndDenomination(si);
	}



	/**
	 * order lists pixel indices by key, and denomination holds the boundaries in order that flood
	 * reads for each water level.
	 */
	private final void setOrderAndDenomination(AbsSort so) {
		order = so.getOrder();
		denomination = so.getDistributive();
	}

	/**
	 * 水位を一段上げる。最も高い標高まで達していれば何もしない。
	 *
	 * @return 水の侵入が終了したことを返す
	 */
	public final boolean isConvergence() {
		// Example: with a denomination length of 5, successive calls move waterLevel from 2 to 3
		// and then 4, returning false each time. The next call returns true and leaves waterLevel
		// unchanged.
		if( waterLevel + 1 < denomination.length ) {
			waterLevel++;
			return false;
		}
		return true;
	}


	/**
	 * 4近傍のwatershed関数
	 *
	 * @return キューから取り出した画素数
	 */
	public final int flood4() {

		// set4 changes the neighbour object passed to the constructor, so every later getExist on
		// it uses the new setting.
		neighborF.set4();
		return flood();
	}

	/**
	 * ８近傍のwatershed関数です。
	 *
	 * @return キューから取り出した画素数
	 */
	public final int flood8() {

		neighborF.set8();
		return flood();
	}

	private final int flood() {
		int count = 0;

		// 現在の水位の画素をUNDETERMINEDにし、ラベル付きの画素に接するものをキューに入れる
		for (int i = denomination[waterLevel - 1]; i < denomination[waterLevel]; i++) {
			int or = order[i];
			labels[or] = UNDETERMINED; // ラベルをundeterminedに設定する

			// Only pixels at this level that touch a labelled pixel seed the queue. The rest are
			// reached later through propagation.
			int[] neighbor  = neighborF.getExist(or);
			for(int n = 0; n < neighbor.length; n++) {
				int in = or + neighbor[n];
				if ( labels[in] > UNDETERMINED ) {
					fifoMain.add(or);
					break;
				}
			}
		}

		while (!fifoMain.isEmpty()) {
			// 隣接するラベルを引き継ぎ、異なるラベルに挟まれた画素はWATERSHEDにする
			int cp = fifoMain.get();
			count++;

			// The neighbour loop below can queue a pixel several times, so entries that are already
			// resolved are skipped. count still includes them.
			if (labels[cp] == UNDETERMINED) {
				int[] neighbor = neighborF.getExist(cp);
				for (int n = 0; n < neighbor.length; n++) {
					int cn = cp + neighbor[n];
					if ( labels[cn] > UNDETERMINED ) {
						// The first labelled neighbour gives cp its label. A second, different
						// label turns cp into WATERSHED and records it in fifoWshed. WATERSHED
						// neighbours are below UNDETERMINED, so they never count as labelled.
						if( labels[cp] == UNDETERMINED ) labels[cp] = labels[cn];
						else if (labels[cp] != labels[cn]) {
							labels[cp] = WATERSHED;
							fifoWshed.add(cp);
							break;
						}
					}
				}

				// Only a pixel that has just been labelled spreads. Its UNDETERMINED neighbours
				// may be queued more than once.
				if( labels[cp] > UNDETERMINED ) {
					for (int n = 0; n < neighbor.length; n++) {
						int cn = cp + neighbor[n];
						if ( labels[cn] == UNDETERMINED ) fifoMain.add(cn);
					}
				}
			}
		}

		return count;
	}

	public void undeterminedToWatershed() {
		for (int pn = 0; pn < neighborF.getSize(); pn++) {
			// Any pixel still UNDETERMINED, for example one at this level that no label reached,
			// becomes WATERSHED.
			if (labels[pn] == UNDETERMINED) {
				labels[pn] = WATERSHED;
				fifoWshed.add(pn);
			}
		}
	}


	/**
	 * 残ったUNDETERMINEDをWATERSHEDにしたうえで、WATERSHEDの画素に隣接するラベルを割り当てる。
	 *
	 * @param input
	 */
	public void assignLabelOfClosest(int[][] input) {
		// fifoWshed also keeps every WATERSHED pixel recorded by earlier floods, and this loop
		// drains it.
		undeterminedToWatershed();

		// An empty fifoWshed (no watershed pixel left) assigns nothing.
		while(!fifoWshed.isEmpty()) {
			int pn = fifoWshed.get();
			int[] neighbor  = neighborF.getExist(pn);
			int[] norm = new int[neighbor.length];
			for(int n = 0; n < neighbor.length; n++) {
			}
			// The sorted order of norm decides which neighbour setClosestLabel tries first.
			SortInteger so = new SortInteger(norm);
			setClosestLabel(pn, neighbor, so);
		}

	}

	/**
	 * 指定した画素に隣接するラベルを割り当てる。
	 *
	 * @param input
	 * @param newSinkPoints
	 */
	public void assignLabelOfClosest(int[][] input, int[] newSinkPoints) {
		// Unlike the other overloads, this one leaves UNDETERMINED pixels and fifoWshed untouched
		// and relabels only the listed pixels.
		for(int i = 0; i < newSinkPoints.length; i++) {

			int pn = newSinkPoints[i];
			int[] neighbor  = neighborF.getExist(pn);
			int[] norm = new int[neighbor.length];
			for(int n = 0; n < neighbor.length; n++) {
			}
			SortInteger so = new SortInteger(norm);
			setClosestLabel(pn, neighbor, so);
		}
	}



	/**
	 * 残ったUNDETERMINEDをWATERSHEDにしたうえで、WATERSHEDの画素に隣接するラベルを割り当てる。
	 *
	 * @param input
	 */
	public void assignLabelOfClosest(double[][] input) {
		undeterminedToWatershed();

		while(!fifoWshed.isEmpty()) {
			int pn = fifoWshed.get();
			int[] neighbor  = neighborF.getExist(pn);
			double[] norm = new double[neighbor.length];
			for(int n = 0; n < neighbor.length; n++) {
			}
			SortDouble so = new SortDouble(norm);
			setClosestLabel(pn, neighbor, so);
		}
	}

	/**
	 * 並べ替えた順に近傍を調べ、最初に見つかったラベル付きの画素のラベルをpnに設定する。
	 *
	 * @param pn
	 * @param neighbor
	 * @param so
	 */
	private void setClosestLabel(int pn, int[] neighbor, AbsSort so) {

		int[] order = so.getOrder();
		for(int n = 0; n < neighbor.length; n++) {
			int cn = pn + neighbor[order[n]];

			// If no neighbour is labelled, pn keeps its current value, such as WATERSHED.
			if (labels[cn] > UNDETERMINED) {
				labels[pn] = labels[cn];
				break;
			}
		}
	}

	public int[] getWatershed() {
		// This reads the shared queue, so the result depends on whether assignLabelOfClosest has
		// already drained it.
		return fifoWshed.toArray();
	}

	public FirstInFirstOut getFIFO() {
		// This is the static queue, which every instance shares.
		return fifoMain;
	}

	public void setFIFOMarker() {
		fifoMain.setMarker();
	}

	public int getWATERSHED() {
		return WATERSHED;
	}
}
