/*
 * Computes a Sobel-style gradient magnitude for a three-channel image. For each pixel it reads the
 * eight getDir neighbours in every channel and forms the two weighted differences from the class
 * comment. It stores the square root of the sum of all six squares.
 */
package jp.quadevex.sos.morphology.extra;

import jp.quadevex.sos.morphology.IOperation;
import jp.quadevex.sos.morphology.connection.AbsNeighbor;
import jp.quadevex.sos.morphology.data.DataDouble;
import jp.quadevex.sos.morphology.data.Elements;

/**
 * カラー画像に対するSobelフィルタ。
 *
 * 8近傍の各画素を0から7の番号で表すと、RGBの各成分について
 * (0 + 2*1 + 2) - (4 + 2*5 + 6) と
 * (2 + 2*3 + 4) - (6 + 2*7 + 0)
 * をそれぞれ二乗して合計し、その平方根を画素値とする。
 **/
public class Sobel implements IOperation {


	/**
	 * 入力は double[画素数][RGB] の画像データ。
	 * 近傍は8近傍に設定され、結果は画素数分の double[] として格納される。
	 */
	@Override
	public void operate(Elements elements) {

		DataDouble result = new DataDouble(elements.size());
		elements.setResult(result);
		AbsNeighbor neighbor = elements.getNeighbor();
		// set8 changes the neighbour object held by elements, and that setting stays after this
		// call.
		neighbor.set8();

		double[][] color = (double[][])elements.getInputData();
		double[] values = (double[])elements.getResultData();

		for( int pn = 0; pn < elements.size(); pn++ ) {
			// All eight offsets are read for every pixel, so getDir must supply eight usable
			// offsets, border pixels included.
			int[] se  = neighbor.getDir(pn);
			double value = 0;
			for( int c =0; c<3; c++){
				double r0 =  color[pn+se[0]][c];
				double r1 =  color[pn+se[1]][c];
				double r2 =  color[pn+se[2]][c];
				double r3 =  color[pn+se[3]][c];
				double r4 =  color[pn+se[4]][c];
				double r5 =  color[pn+se[5]][c];
				double r6 =  color[pn+se[6]][c];
				double r7 =  color[pn+se[7]][c];

				double v0 = r0 + r1*2 + r2;
				double v2 = r4 + r5*2 + r6;
				double diffv0v2 = v0 - v2;
				value += diffv0v2 * diffv0v2;

				double h0 = r2 +     r3*2 + r4;
				double h1 = r6 +     r7*2 + r0;
				double diffh0h1 = h0 - h1;
				value += diffh0h1 * diffh0h1;
			}
			// Example: in one channel r0, r1 and r2 are 1 and the rest are 0. The first difference
			// is 4 and the second is 0, which gives sqrt(16) = 4.
			values[pn] = Math.sqrt(value);
		}
	}
}
