/*
 * Sorts an int or double array ascending into result or resultD and records in index the original
 * position of each sorted element, so related data can be put in the same order. findMinMax fills
 * the min/max fields, heap runs a min-heap sort, and distributive runs a counting sort that fills
 * only index. sortVectors reorders rows by whatever index the last sort left, so a sort must run
 * first. Every call overwrites the shared public fields.
 */
import java.util.Arrays;

public final class Sorting{

	public  int[]	index;							// ソートされたデータのインデックス
	public	int		minIndex = -1, maxIndex = -1;	// データ中の最小値と最大値のインデックス

	public  int[]	result;		// データを昇順に並べた結果
	public  double[]resultD;		// データを昇順に並べた結果

	public  int		min = -1, max = -1;				// データ中の最小値と最大値
	public  double	mind = -1, maxd = -1;				// データ中の最小値と最大値



	/**
		データ中の最小値と最大値を求める
		<p><center>※ 通常は自動的に呼び出されるが必要なら独自に呼び出しても良い</center>
		@param	input データ
	*/
	 public void findMinMax( int[] input ){
		// Input must be non-empty, or input[0] throws. Comparisons are strict, so ties keep the
		// first position: {3,1,1} gives minIndex 1.
		minIndex = 0;
		maxIndex = 0;
		min = input[0];
		max = input[0];
		for( int i = 1; i < input.length; i++ ){
			if( input[i] < min ){
				min = input[i];
				minIndex = i;
			}
			if( input[i] > max ){
				max = input[i];
				maxIndex = i;
			}
		}
	}
	/**
		データ中の最小値と最大値を求める
		<p><center>※ 通常は自動的に呼び出されるが必要なら独自に呼び出しても良い</center>
		@param	input データ
	*/
	 public void findMinMax( double[] input ){
		// Shares minIndex and maxIndex with the int version. Comparisons with NaN are false, so a
		// NaN after index 0 is never picked.
		minIndex = 0;
		maxIndex = 0;
		mind = input[0];
		maxd = input[0];
		for( int i = 1; i < input.length; i++ ){
			if( input[i] < mind ){
				mind = input[i];
				minIndex = i;
			}
			if( input[i] > maxd ){
				maxd = input[i];
				maxIndex = i;
			}
		}
	}

	/**
		Heapソート <br>
		最悪でもO(n logn)
		@param input データ
	*/
	public void heap( int[] input ){
		// The heap uses 1-based positions over 0-based arrays: node j lives at h[j-1] and its
		// parent k=j/2. n holds original positions and is swapped in step with h.
		int[] h = new int[input.length];
		result = new int[input.length];
		index = new int[input.length];
		int[] n = new int[input.length];
		int num = 0;
		int i;

		for( i = 0; i < input.length; i++ ){n[i] = i;}
		for( i = 0; i < input.length; i++ ){
			// Each value is appended and sifted up while smaller than its parent. Inserting 5 then
			// 2: j=2, k=1, h[1]=2<h[0]=5, so they swap.
			System.arraycopy( input, i, h, num++, 1 );
			int j = num;
			int k = j / 2;
			while( 1 < j && h[j-1] < h[k-1] ){
				swap( h, j - 1, k - 1 );
				swap( n, j - 1, k - 1 );
				j = k;
				k = j / 2;
			}
		}

		i = 0;
		// The root is the current minimum and goes to result[i]. The last leaf then moves to the
		// root and sinks toward the smaller child.
		while( 0 < num ){
			System.arraycopy( h, 0, result, i, 1 );
			System.arraycopy( n, 0, index, i, 1 );
			num--;
			h[0] = h[num];
			n[0] = n[num];

			int j = 1;
			int k = j * 2;
			while( k <= num ){
				if( k + 1 <= num && h[k] < h[k-1] ){ k++; }
				if( h[k-1] < h[j-1] ){
					swap( h, j - 1, k - 1 );
					swap( n, j - 1, k - 1 );
				}
				j = k;
				k = j * 2;
			}
			i++;
		}


		//同じ値の場合インデックスは昇順に
		i = 0;
		while( i < result.length - 1 ){
			if( result[i] == result[i+1] ){
				int j = i + 1;
				do{
					j++;
				}while( j < result.length && result[i]==result[j] );
				Arrays.sort( index, i, j );

				i = j;
			}else{
				i++;
			}
		}

	}

	/**
		Heapソート <br>
		最悪でもO(n logn)
		@param input データ
	*/
	public void heap( double[] input ){
		double[] h = new double[input.length];
		resultD = new double[input.length];
		index = new int[input.length];
		int[] n = new int[input.length];
		int num = 0;
		int i;

		for( i = 0; i < input.length; i++ ){n[i] = i;}
		for( i = 0; i < input.length; i++ ){
			System.arraycopy( input, i, h, num++, 1 );
			int j = num;
			int k = j / 2;
			while( 1 < j && h[j-1] < h[k-1] ){
				swap( h, j - 1, k - 1 );
				swap( n, j - 1, k - 1 );
				j = k;
				k = j / 2;
			}
		}

		i = 0;
		while( 0 < num ){
			System.arraycopy( h, 0, resultD, i, 1 );
			System.arraycopy( n, 0, index, i, 1 );
			num--;
			h[0] = h[num];
			n[0] = n[num];

			int j = 1;
			int k = j * 2;
			while( k <= num ){
				if( k + 1 <= num && h[k] < h[k-1] ){ k++; }
				if( h[k-1] < h[j-1] ){
					swap( h, j - 1, k - 1 );
					swap( n, j - 1, k - 1 );
				}
				j = k;
				k = j * 2;
			}
			i++;
		}
		
	}

	// 配列の中身を入れ替える
	private void swap(int[] array, int i, int j) {
		int t;
		t=array[i];
		array[i]=array[j];
		array[j]=t;
	}
	// 配列の中身を入れ替える
	private void swap( double[] array, int i, int j ){
		double t;
		t=array[i];
		array[i]=array[j];
		array[j]=t;
	}

	/**
		分布ソート(配列内に同じ値が存在する場合)
		@param input データ
		@return	各値(最小値からの差)までの累積度数を返す
	*/
	public int[] distributive( int[] input ){

		int i;
		findMinMax( input );

		// One counter per value from min to max, so memory grows with the value range. For
		// {3,5,3}, dist={2,0,1}.
		int[] dist = new int[max-min+1];
		for( i = 0; i < input.length; i++ ){
			dist[input[i]-min]++;
		}

		int[] distR = new int[dist.length];
		// distR[v] counts elements ≤ min+v: {2,2,3}. dist is then reset and reused as a per-value
		// count of slots filled.
		System.arraycopy( dist, 0, distR, 0, 1);
		for( i = 1; i < dist.length; i++ ){
			distR[i] = distR[i-1] + dist[i];
		}
		Arrays.fill( dist, 0 );

		index = new int[input.length];
		for( i = 0; i < input.length; i++ ){
			int v = input[i] - min;
			// The slots for value v start at distR[v-1]. For {3,5,3}, index becomes {0,2,1}, with
			// equal values kept in input order.
			int k = v==0 ? 0 : distR[v-1];
			index[k+dist[v]] = i;
			dist[v]++;
		}

		return distR;
	}

	/**
		複数の要素からなるデータ(ベクトル)をソート
		@param data ソートの対象となるベクトル
		@return	ソートされた結果
	*/
	public final int[][] sortVectors( int[][] data ){

		// Rows are shared references, not copies. index must be at least data.length long.
		int[][] result = new int[data.length][];
		for( int i = 0; i < result.length; i++ ){
			result[i] = data[index[i]];
		}
		return result;
	}

}
