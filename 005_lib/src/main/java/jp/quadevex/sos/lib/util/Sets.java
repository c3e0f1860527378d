/*
 * Static set operations and nearest-vector searches. enumerate builds every tuple over a value
 * list, and permutationSets builds every ordering using Heap's swap scheme. The two matchNorm
 * overloads try every ordering from permutationSets(0, n-1) to pair vectors by summed
 * MathVector.norm; they return only the winning row index, so callers rebuild the same table to
 * read the pairing. matchOrderNorm and match pair vectors greedily instead, and match,
 * findSecondNearest and findKNearestNeighbor build on the squared-distance findNearest scans.
 */
package jp.quadevex.sos.lib.util;

import java.util.ArrayList;

import jp.quadevex.sos.lib.math.MathVector;
import jp.quadevex.sos.lib.math.Statistics;

/*************************************************************************************************
* <p>集合演算の内、排列と組合せの生成、要素同士のマッチングや特定のベクトルに対して近いベクトルを探す処理をするクラスです。</p>
* 
*************************************************************************************************/
public final class Sets {
	
	/**
	* <p>組合せに含まれる要素の数と数値群の配列から全ての組合せを生成します。</p>
	* <p>全ての組合せを要素数から求め、配列化して戻します。</p>
	* @param length 組合せ内の要素数
	* @param unit 数値群
	* @return 数値群からなる組合せの配列
	*/
	public static final int[][] enumerate(int length, int[] unit) {
		// setNumber[i] holds unit.length^i, the place value of digit i when a row index is read in
		// base unit.length.
		int[] setNumber = new int[length + 1];
		setNumber[0] = 1;
		for (int i = 1; i <= length; i++) {
			setNumber[i] = setNumber[i - 1] * unit.length;
		}
		// There are unit.length^length rows, counted in int, so the product must fit in int.
		int[][] set = new int[setNumber[length]][length];
		for (int i = 0; i < set.length; i++) {
			for (int j = 1; j <= length; j++) {
				// Row i is i written in base unit.length, most significant digit first, with each
				// digit mapped through unit. For unit {5,7} and length 2 this gives rows [5,5],
				// [5,7], [7,5] and [7,7].
				set[i][length - j] = unit[i / setNumber[j - 1] % unit.length];
			}
		}
		return set;
	}
	
	/**
	* <p>n!を求めます。</p>
	* @param n n
	* @return n!
	*/
	public static final int permutation(int n) {
		// For n of 0 or 1 the loop never runs and 1 is returned. The int result holds exact values
		// only up to n = 12 (479001600).
		int product = 1;
		for (int i = 2; i <= n; i++) {
			product *= i;
		}
		return product;
	}

	/**
	* <p>排列を配列内容とした配列を生成します。</p>
	* <p>第１引数に数字の「１」、第２引数に「３」というように与えると、
	* 1から3までの数値からなる全ての排列を配列にして返します。</p>
	* @param startNumber 開始数値
	* @param endNumber 終了数値
	* @return 数値群からなる排列の配列
	*/
	public static final int[][] permutationSets(int startNumber, int endNumber) {
		// For a single value (length 1) the while loop below never runs, so the one row stays all
		// zero.
		int length = endNumber - startNumber + 1;
		int[] unit = new int[length];
		int[][] set = new int[permutation(length)][length];
		for (int i = startNumber; i <= endNumber; i++) {
			unit[i - startNumber] = i;
		}
		// c[k] counts the swaps still due at level k; c[0] is unused. c[length] starts at length,
		// and the loop ends once the carry reaches that level.
		int[] c = new int[length + 1];
		for (int i = 1; i <= length; i++) {
			c[i] = i;
		}
		int count = 0, k, swapKey, temp;
		k = 1;
		while (k < length) {
			// An even level swaps with position 0 and an odd level swaps with position c[k]. On
			// the first pass c[1] is 1, so the swap is a no-op and row 0 is the identity. For 1 to
			// 3 the rows come out as 123, 213, 312, 132, 231, 321.
			if (k % 2 == 0) {
				swapKey = 0;
			} else {
				swapKey = c[k];
			}
			temp = unit[k];
			unit[k] = unit[swapKey];
			unit[swapKey] = temp;
			// Each loop pass stores exactly one ordering, so count reaches length! when the loop
			// exits.
			System.arraycopy(unit, 0, set[count], 0, length);
			count++;
			k = 1;
			// This works like carrying: exhausted lower levels are reset, and the first level with
			// swaps left is decremented and becomes the next swap level.
			while (c[k] == 0) {
				c[k] = k;
				k++;
			}
			c[k]--;
		}
		return set;
	}
	
	/**
	* <p>標準ベクトルを用いて最小値となるマッチングを行う並び順を求めます。</p>
	* <p>排列を用いて最小値となる並び順を求めるので時間が掛かります。</p>
	* @param stdVector 比較基準があるベクトル
	* @param valVector 比較対象の値を持つベクトル
	* @return マッチングを行う並び順
	*/
	public static final int matchNorm(double[][] stdVector, double[][] valVector) {
		// valVector must have at least stdVector.length rows, and the work grows with n!
		// orderings.
		int[][] matchSet = Sets.permutationSets(0, stdVector.length - 1);
		int index = 0;
		double norm = 0;
		for (int i = 0; i < stdVector.length; i++) {
			norm += MathVector.norm(stdVector[i], valVector[matchSet[0][i]]);
		}
		for (int i = 1; i < matchSet.length; i++) {
			double normNew = 0;
			for (int j = 0; j < stdVector.length; j++) {
				normNew += MathVector.norm(stdVector[j], valVector[matchSet[i][j]]);
			}
			// Strict less-than means that when sums tie, the earliest permutation row is kept.
			if (normNew < norm) {
				norm  = normNew;
				index = i;
			}
		}
		// The return value is a row of permutationSets(0, stdVector.length - 1), not the pairing
		// itself.
		return index;
	}
	
	/**
	* <p>標準ベクトルを用いて最小値となるマッチングを行う並び順を求めます。</p>
	* <p>排列を用いて最小値となる並び順を求めるので時間が掛かります。</p>
	* @param stdVector 比較基準があるベクトル
	* @param valVector 比較対象の値を持つベクトル
	* @return マッチングを行う並び順
	*/
	public static final int matchNorm(int[][] stdVector, int[][] valVector) {
		int[][] matchSet = Sets.permutationSets(0, stdVector.length - 1);
		int index = 0;
		int norm = 0;
		for (int i = 0; i < stdVector.length; i++) {
			norm += MathVector.norm(stdVector[i], valVector[matchSet[0][i]]);
		}
		for (int i = 1; i < matchSet.length; i++) {
			int normNew = 0;
			for (int j = 0; j < stdVector.length; j++) {
				normNew += MathVector.norm(stdVector[j], valVector[matchSet[i][j]]);
			}
			if (normNew < norm) {
				norm  = normNew;
				index = i;
			}
		}
		return index;
	}
	
	/**
	 * min(∑ | stdVector[i] - valVector[j] | )
	 * の値を最小にするような各iに対するjを返す。
	 * ただしi、jが重複しないものとする。
	 * i、j同士で最もノルムの小さいものを逐次見つけていく手法を取っている。
	 * 
	 * @param stdVector 比較基準
	 * @param valVector 比較対象
	 * @return 各iに対して最小となる各jが入った配列
	 */
	public static final int[] matchOrderNorm(int[][] stdVector, int[][] valVector) {
		// Only the first stdVector.length rows of valVector are used. Each matched entry is
		// replaced by null so that later rounds skip it.
		int[] order = new int[stdVector.length];
		ArrayList<int[]> stdArray = new ArrayList<int[]>();
		ArrayList<int[]> valArray = new ArrayList<int[]>();
		for (int i = 0; i < order.length; i++) {
			stdArray.add(stdVector[i]);
			valArray.add(valVector[i]);
		}
		for (int i = 0; i < order.length; i++) {
			// In each round the single closest remaining (std, val) pair wins. When norms tie, the
			// lowest j wins, then the lowest k. A pair is taken only if its norm is below the
			// starting bound.
			int resultStd = 0, resultVal = 0, normSmall = 999999999;
			for (int j = 0; j < stdArray.size(); j++) {
				if (stdArray.get(j) != null) {
					for (int k = 0; k < valArray.size(); k++) {
						if (valArray.get(k) != null) {
							int     norm = MathVector.norm(stdArray.get(j), valArray.get(k));
							if (norm < normSmall) {
								normSmall = norm;
								resultStd = j;
								resultVal = k;
							}
						}
					}
				}
			}
			// Each round fills one slot of order and uses up one row from each side.
			order[resultStd] = resultVal;
			stdArray.set(resultStd, null);
			valArray.set(resultVal, null);
		}
		return order;
	}
	
	/**
	 * 距離の重複を考慮して、最も元ベクトルと距離が近い<code>ref</code>のベクトルを先に割り出してから
	 * 次に近いベクトルの割り出しに移る。
	 * マッチング数の多いクラスタを<code>ref</code>のベクトルとして検知していく。
	 * 
	 * @param data 点群データ
	 * @param histogram 点群に対応するヒストグラムのデータ、無い場合は<code>null</code>
	 * @param ref 各クラスタの中央情報を持つベクトル
	 * @param dest 元となるクラスタの基準値を持ったベクトル
	 * @param cluster クラスタリングの情報
	 * @return ref配列の各要素に対応するクラスタ番号
	 */
	public static final int[] match(double[][] data, int[] histogram, double[][] ref, double[][] dest, int[] cluster) {
		// ref is changed in place. Each row is first snapped to its nearest data point and later
		// set to null, so the caller's ref ends up all null.
		final int nRef = ref.length;
		double[][] nMatch = new double[nRef][nRef];
		for (int i = 0; i < nRef; i++) {
			// Only the first three coordinates are copied, so the vectors are treated as 3-D.
			int index = Sets.findNearest(data, ref[i]);
			System.arraycopy(data[index], 0, ref[i], 0, 3);
		}
		// マッチング数のカウント
		// ヒストグラムがある場合はその数だけ加える
		if (histogram == null) {
			// nMatch[c][r] counts the points of cluster c whose nearest ref is r. Cluster numbers
			// must be below ref.length.
			for (int i = 0; i < data.length; i++) {
				int index = Sets.findNearest(ref, data[i]);
				++nMatch[cluster[i]][index];
			}
		} else {
			for (int i = 0; i < data.length; i++) {
				int index = Sets.findNearest(ref, data[i]);
				// When a histogram is given, each point's count is used as its weight.
				nMatch[cluster[i]][index] += histogram[i];
			}
		}
		int[] order = new int[nRef];
		int index0 = 0, index1 = 0;
		// Greedy assignment: each round takes the largest remaining count, then removes that
		// cluster row and that ref.
		for (int i = 0; i < order.length; i++) {
			// Starting at -1 means a count of zero can still be picked once no positive counts
			// remain.
			double maxMatch = -1;
			for (int j = 0; j < nRef; j++) {
				if (nMatch[j] != null) {
					for (int k = 0; k < nRef; k++) {
						if (ref[k] != null) {
							if (nMatch[j][k] > maxMatch) {
								maxMatch = nMatch[j][k];
								index0 = j;
								index1 = k;
							} else if (nMatch[j][k] == maxMatch && index1 == k) {
								// dest is indexed by cluster and ref by ref index: the tied clusters
								// index0 and j are measured against ref k.
								double r0 = MathVector.norm(dest[index0], ref[index1])
										/ MathVector.normSum(dest, ref[index1]);
								// Both ratios share the same denominator, so the choice comes down
								// to which tied cluster's dest vector is closer to ref[index1].
								// When the two are equal, j wins.
								double r1 = MathVector.norm(dest[j], ref[index1]) / MathVector.normSum(dest, ref[index1]);
								index0 = r0 < r1 ? index0 : j;
							}
						}
					}
				}
			}
			order[index1] = index0;
			nMatch[index0] = null;
			ref[index1] = null;
		}
		return order;
	}
	
	/**
	* <p>ベクトルに最も近いベクトル群の要素を求めます。</p>
	* @param vector ベクトル群
	* @param unit ベクトル
	* @return ベクトル群における最も近いベクトルのインデックス
	*/
	public static final int findNearest(int[][] vector, int[] unit) {
		// The seed is the squared distance to vector[0]. The distance is taken over unit.length
		// coordinates, and vector must not be empty.
		int index = 0, norm = 0;
		for (int j = 0; j < unit.length; j++) {
			norm += (vector[0][j] - unit[j]) * (vector[0][j] - unit[j]);
		}
		for (int i = 1; i < vector.length; i++) {
			int normNew = 0;
			for (int j = 0; j < unit.length; j++) {
				normNew += (vector[i][j] - unit[j]) * (vector[i][j] - unit[j]);
			}
			// Strict less-than means the lowest index wins when distances tie.
			if (normNew < norm) {
				index = i;
				norm  = normNew;
			}
		}
		return index;
	}
	
	/**
	* <p>ベクトルに最も近いベクトル群の要素を求めます。</p>
	* @param vector ベクトル群
	* @param unit ベクトル
	* @return ベクトル群における最も近いベクトルのインデックス
	*/
	public static final int findNearest(double[][] vector, double[] unit) {
		int index = 0; double norm = 0;
		for (int j = 0; j < unit.length; j++) {
			norm += (vector[0][j] - unit[j]) * (vector[0][j] - unit[j]);
		}
		for (int i = 1; i < vector.length; i++) {
			double normNew = 0;
			for (int j = 0; j < unit.length; j++) {
				normNew += (vector[i][j] - unit[j]) * (vector[i][j] - unit[j]);
			}
			if (normNew < norm) {
				index = i;
				norm  = normNew;
			}
		}
		return index;
	}
	
	/**
	* <p>ベクトルに最も近いベクトル群の要素を、指定した要素を除いて求めます。</p>
	* <p>最も近い要素を除外して指定すれば、次に近い要素の要素番号が返ります。</p>
	* @param vector ベクトル群
	* @param unit ベクトル
	* @param first 除外する要素のインデックス
	* @return ベクトル群におけるfirst以外で最も近いベクトルのインデックス
	*/
	public static final int findSecondNearest(double[][] vector, double[] unit, int first) {
		int index = 0; double norm = 0;
		// The seed is vector 0, or vector 1 when 0 is excluded, so at least two vectors are needed
		// in that case.
		if (first != 0) {
			for (int i = 0; i < unit.length; i++) {
				norm += (vector[0][i] - unit[i]) * (vector[0][i] - unit[i]);
			}
		} else {
			for (int i = 0; i < unit.length; i++) {
				norm += (vector[1][i] - unit[i]) * (vector[1][i] - unit[i]);
			}
			index = 1;
		}
		// The scan checks the seed again, which leaves the result unchanged because only a
		// strictly smaller distance replaces it.
		for (int j = 0; j < vector.length; j++) {
			if (j != first) {
				double normNew = 0;
				for (int k = 0; k < unit.length; k++) {
					normNew += (vector[j][k] - unit[k]) * (vector[j][k] - unit[k]);
				}
				if (normNew < norm) {
					index = j;
					norm  = normNew;
				}
			}
		}
		return index;
	}
	
	/**
	* <p>ベクトルとのcosが最も大きいベクトル群の要素を求めます。</p>
	* 
	* @param vector ベクトル群
	* @param unit ベクトル
	* @return ベクトル群におけるcosが最大となるベクトルのインデックス
	*/
	public static final int findLargestCos(double[][] vector, double[] unit) {
		// The largest cosine wins, and on ties the earliest index is kept.
		int index = 0; double cosine = MathVector.cos(vector[0], unit);
		for (int i = 1; i < vector.length; i++) {
			double cosineNew = MathVector.cos(vector[i], unit);
			if (cosineNew > cosine) {
				index = i;
				cosine = cosineNew;
			}
		}
		return index;
	}
	
	/**
	 * <p>k近傍法を用いて、各点からk番目までに近い点群のインデックス番号を求めます。
	 * この時、k近傍法の計算量を圧縮するため空間を区間ごとの小領域に分割して用います。</p>
	 * 
	 * <p>3次元ベクトルのみに対応。</p>
	 * 
	 * @param input 点群、3次元
	 * @param interval 分割する区間、全ての区間がこの値の立方体になる
	 * @param k k近傍法のk
	 * @return 各点のk近傍の点のインデックス
	 */
	public static final int[][] findKNearestNeighbor(double[][] input, int interval, int k) {
		// 点群から各次元の最大・最小値を求める
		Statistics stat = new Statistics(input);
		double[] max = stat.getMax();
		double[] min = stat.getMin();
		// 立体の各辺の長さを求める
		int[] l = new int[max.length];
		for (int i = 0; i < max.length; i++) {
			// Number of cells per axis. The +1 lets the maximum fall inside the grid: a range of
			// 10 with interval 4 gives 2 + 1 = 3 cells, and the point at 10 lands in cell 2.
			l[i] = (int) ((max[i] - min[i]) / interval) + 1;
		}
		// Only l[0] to l[2] are used, so input must be 3-D. Each cell stores point indices as
		// strings, which are parsed back later.
		ArrayList<String>[][][] zone = new ArrayList[l[0]][l[1]][l[2]];
		for (int i = 0; i < l[0]; i++) {
			for (int j = 0; j < l[1]; j++) {
				for (int k1 = 0; k1 < l[2]; k1++) {
					zone[i][j][k1] = new ArrayList<String>();
				}
			}
		}
		for (int i = 0; i < input.length; i++) {
			int a = (int) ((input[i][0] - min[0]) / interval);
			int b = (int) ((input[i][1] - min[1]) / interval);
			int c = (int) ((input[i][2] - min[2]) / interval);
			zone[a][b][c].add(Integer.toString(i));
		}
		int[][] nearestNeighbors = new int[input.length][k];
		for (int i = 0; i < input.length; i++) {
			boolean again = true;
			 int a = (int) ((input[i][0] - min[0]) / interval);
			 int b = (int) ((input[i][1] - min[1]) / interval);
			 int c = (int) ((input[i][2] - min[2]) / interval);
			 int coef = 0;
			 // coef is the half-width of the cube of cells searched around the point's own cell,
			 // starting at 1, which is a 3x3x3 block clipped to the grid.
			 while (again) {
				 ++coef;
				 // まずkの範囲内に個数が達しているかをチェック
				 int nPoints = 0;
				 for (int x = -coef; x <= coef; ++x) {
					 if (a + x < 0 || a + x >= l[0]) { continue; }
					 for (int y = -coef; y <= coef; ++y) {
						 if (b + y < 0 || b + y >= l[1]) { continue; }
						 for (int z = -coef; z <= coef; ++z) {
							 if (c + z < 0 || c + z >= l[2]) { continue; }
							 nPoints += zone[a + x][b + y][c + z].size();
						 }
					 }
				 }
				 // The count includes point i itself, so more than k points are needed for k
				 // neighbours. Input therefore needs more than k points in all.
				 if (nPoints <= k) {
					 // まだkに足りないのでループを続ける
					 continue;
				 }
				 // The arrays have nPoints - 1 slots because point i is counted in nPoints but
				 // skipped when distances are collected.
				 double[] norms = new double[nPoints - 1];
				 int[] indices  = new int[nPoints - 1];
				 int count = 0;
				 for (int x = -coef; x <= coef; ++x) {
					 if (a + x < 0 || a + x >= l[0]) { continue; }
					 for (int y = -coef; y <= coef; ++y) {
						 if (b + y < 0 || b + y >= l[1]) { continue; }
						 for (int z = -coef; z <= coef; ++z) {
							 if (c + z < 0 || c + z >= l[2]) { continue; }
							 for (int n = 0; n < zone[a + x][b + y][c + z].size(); ++n) {
								 int index = Integer.parseInt(zone[a + x][b + y][c + z].get(n));
								 if (index == i) {
									 // 自分自身は省く
									 continue;
								 }
								 norms[count] = MathVector.norm(input[i], input[index]);
								 indices[count] = index;
								 ++count;
							 }
						 }
					 }
				 }
				 // 点群のインデックスの1番目からk番目までを点群との距離をnormに取りながら求める
				 SortDouble sd = new SortDouble(norms);
				 // The first k entries of SortDouble's order are the k smallest distances found
				 // among the points in the searched cells.
				 for (int j = 0; j < k; ++j) {
					 nearestNeighbors[i][j] = indices[sd.getOrder(j)];
				 }
				 again = false;
			 }
		}
		return nearestNeighbors;
	}
}
