/*
 * Builds a histogram of int or unsigned byte data, with bin b holding value b+offset, and picks
 * thresholds from it. It offers Otsu's method for two or three classes on plain or log values, a
 * two-Gaussian EM fit, and Shannon entropy. setData must come first. startPoint and runLength
 * select the bins used; setData, the limit overloads, methodOtsuLog and methodEM change them, and
 * later calls reuse whatever window is left. omega, rho1 and g1 carry values from methodOtsu into
 * binaryProcess and trinaryProcess and are cleared afterward.
 */
import java.util.Arrays;

/**

	<p>
    しきい値処理<br><br>
    - 大津の手法 ( methodOtsu(boolean doTrinary) *※本メソッドを呼び出す場合、事前に setData(byte[] rowData)を呼び出すこと)<br>
    - ENTROPY (calcEntropy() ※同上)<br>
    - EM Algorithm ( methodEM(int n) ※同上)<br>

*/
public class Threshold{

	private static final double	LOG2 = Math.log( 2 );

	/**
	 * thres[0] is the two-class threshold, and thres[1] and thres[2] are the three-class ones, all
	 * in data values.
	 */
	public int[]	thres = new int[3];		// しきい値
	/**
	 * Each q value is the log of between-class over within-class variance, minus log 3 for two
	 * classes or log 8 for three.
	 */
	public double[]	q = new double[2];		// 評価値
	public double[][]classMu = new double[2][];	// 各クラスのμ(統計量?)

	public int		offset, startPoint, runLength,
		min, max;

	private int[]	histogram;

	// 大津の手法の処理に使う作業用配列
	private double[] omega, rho1, g1;

	// 配列からヒストグラムを作る
	public  final void setData( int[] rowData ){
		// Only thres and q are reset; classMu keeps earlier results.
		initVariables();
		min = rowData[0];
		max = rowData[0];
		for( int i = 0; i < rowData.length; i++ ){
			if( rowData[i] < min ){ min = rowData[i]; }
			if( max < rowData[i] ){ max = rowData[i]; }
		}
		offset = min;
		startPoint = 0;
		runLength = max - min + 1;

		// Values 10..12 give runLength 3 and three bins.
		histogram = new int[runLength];
		for( int i = 0; i < rowData.length; i++ ){
			histogram[rowData[i] - offset]++;
		}
	}
	// 配列からヒストグラムを作る
	public  final void setData( byte[] rowData ){
		initVariables();
		// Masking with 0xff reads bytes as 0..255, so byte -1 counts as 255.
		min = rowData[0] & 0xff;
		max = rowData[0] & 0xff;
		int i, temp;
		for( i = 0; i < rowData.length; i++ ){
			temp = rowData[i] & 0xff;
			if( temp < min ){ min = temp; }
			if( max < temp ){ max = temp; }
		}
		offset = min;
		startPoint = 0;
		runLength = max - min + 1;

		histogram = new int[runLength];
		for( i = 0; i < rowData.length; i++ ){
			temp = (rowData[i] & 0xff) - offset;
			histogram[temp]++;
		}
	}
	// 変数の初期化
	private final void initVariables(){
		thres[0] = 0;
		thres[1] = 0;
		thres[2] = 0;
		q[0] = 0;
		q[1] = 0;
	}

	/**
		大津の手法 - 通常
		@param	doTrinary 3値化を行う or 行わない(2値化のみ)
	*/
	public final void methodOtsu( boolean doTrinary ){
		// co turns window position i into the data value i+co.
		int i, co = offset + startPoint;
		int nTotal = 0;
		for( i = 0; i < runLength; i++ ){
			nTotal += histogram[i+startPoint];
		}
		omega = new double[runLength];
		double[] mu = new double[runLength];

		int woResult = 0;
		long muResult = 0;
		for( i = 0 ; i < runLength ; i++ ){
			woResult += histogram[i+startPoint];
			// omega[i] is the cumulative share of counts, and mu[i] is the cumulative sum of value
			// times share, not a mean, so mu[runLength-1] is the overall mean. The sum is kept as
			// a long so the products add in 64 bits.
			omega[i] = (double)woResult / (double)nTotal ;
			muResult += (long)( i + co ) * histogram[i+startPoint];
			mu[i] = (double)muResult / nTotal ;
		}
		double rhoT = 0;
		double aMu;
		for( i = 0 ; i < runLength; i++ ){
			// rhoT becomes the total variance around the overall mean.
			aMu = (double)( i + co ) - mu[runLength-1];
			rhoT += aMu * aMu * histogram[i+startPoint];
		}
		rhoT /= (double)nTotal;

		classMu[0] = new double[2];
		binaryProcess( mu, rhoT );
		if( doTrinary ){
			classMu[1] = new double[3];
			trinaryProcess( mu, rhoT );
		}

		omega = null;
		rho1 = null;
		g1 = null;
	}
	/**
		大津の手法 - 通常
		@param	limitMin	処理を行う最小値(0～255)
		@param	limitMax	処理を行う最大値(0～255)
		@param	doTrinary 3値化を行う or 行わない(2値化のみ)
	*/
	public final void methodOtsu( int limitMin, int limitMax, boolean doTrinary ){
		// Limits are clamped to the histogram range. With offset 10 and 50 bins, limits 5..100
		// become 10..59, startPoint 0 and runLength 50.
		if( limitMin < offset ){ limitMin = offset; }
		if( offset + histogram.length - 1 < limitMax ){ limitMax = offset + histogram.length - 1; }

		startPoint = limitMin - offset;
		runLength = limitMax - limitMin + 1;
		methodOtsu( doTrinary );
	}

	/**
		大津の手法 - 対数正規分布のデータ向け
		@param	limitMin	処理を行う最小値(0～255)
		@param	limitMax	処理を行う最大値(0～255)
		@param	doTrinary 3値化を行う or 行わない(2値化のみ)
	*/
	public final void methodOtsuLog( int limitMin, int limitMax, boolean doTrinary ){
		if( limitMin < offset ){ limitMin = offset; }
		if( offset + histogram.length - 1 < limitMax ){ limitMax = offset + histogram.length - 1; }

		startPoint = limitMin - offset;
		runLength = limitMax - limitMin + 1;
		methodOtsuLog( doTrinary );
	}
	/**
		大津の手法 - 対数正規分布のデータ向け
		@param	doTrinary 3値化を行うor行わない(2値化のみ)
	*/
	public final void methodOtsuLog( boolean doTrinary ){
		// The value 0 has no log, so it is left out as in methodEM.
		if( offset + startPoint == 0 && runLength > 1 ){ startPoint = 1; runLength -= 1; }
		// Same steps as methodOtsu, but on the natural log of each value.
		int i, co = offset + startPoint;
		int nTotal = 0;
		for( i = 0; i < runLength; i++ ){
			nTotal += histogram[i+startPoint];
		}
		omega = new double[runLength];
		double[] mu = new double[runLength];

		int woResult = 0;
		double muResult = 0;
		for( i = 0 ; i < runLength ; i++ ){
			woResult += histogram[i+startPoint];
			omega[i] = (double)woResult / (double)nTotal ;
			muResult += Math.log( i + co ) * histogram[i+startPoint] ;
			mu[i] = muResult / nTotal;
		}
		double rhoT = 0;
		double aMu;
		for( i = 0 ; i < runLength; i++ ){
			aMu = Math.log( ( i + co ) ) - mu[runLength-1];
			rhoT += aMu * aMu * histogram[i+startPoint];
		}
		rhoT /= (double)nTotal;

		classMu[0] = new double[2];
		binaryProcess( mu, rhoT );
		if( doTrinary ){
			classMu[1] = new double[3];
			trinaryProcess( mu, rhoT );
		}

		omega = null;
		rho1 = null;
		g1 = null;
	}
	//大津の手法-2値化
	private final void binaryProcess( double[] mu, double rhoT ){

		int i, k21 = 0;
		double temp, maxrho = 0;
		rho1 = new double[runLength];
		g1 = new double[runLength];
		for( i = 0; i < runLength; i++ ){
			// rho1+g1 equals the between-class variance plus muT², so its maximum gives the Otsu
			// cut. Where omega is 0 or 1 the term is 0/0, giving NaN, which fails the > test and
			// skips that bin.
			rho1[i] = mu[i] * mu[i] / omega[i];	// クラス A のrho
			g1[i] = ( mu[runLength-1] - mu[i] ) * ( mu[runLength-1] - mu[i] )
				/ ( 1 - omega[i] );			// クラスBのg
			temp = rho1[i] + g1[i];
			if( temp > maxrho ){
				maxrho = temp;
				k21 = i;
			}
		}
		// The cut bin belongs to the lower class.
		thres[0] = k21 + offset + startPoint;
		classMu[0][0] = mu[k21] / omega[k21];
		classMu[0][1] = ( mu[runLength-1] - mu[k21] ) / ( 1 - omega[k21] );
		// Subtracting muT² leaves the between-class variance; rhoT minus that is the within-class
		// part.
		maxrho -= mu[runLength - 1] * mu[runLength - 1];
		q[0] = Math.log( maxrho / ( rhoT - maxrho ) ) - Math.log( 3 );
	}
	//大津の手法-3値化処理
	private final void trinaryProcess( double[] mu, double rhoT ){
		int i, j, k31 = 0, k32 = 0;
		double g2, temp, maxrho = 0;
		// The search keeps k31 at or below the two-class cut and k32 above it, taking about
		// k21×(runLength−k21) steps.
		int k21 = thres[0] - offset - startPoint;
		for( j = k21 + 1; j < runLength; j++ ){
			for( i = 0; i <= k21; i++ ){
				// Equal omega values mean an empty middle class and would divide by zero.
				if( omega[j] - omega[i] > 0 ){
					g2 = ( mu[j] - mu[i] ) * ( mu[j] - mu[i] ) / ( omega[j] - omega[i] );
					temp = rho1[i] + g1[j] + g2 ;
					if( temp > maxrho ){
						maxrho = temp;
						k31 = i;
						k32 = j;
					}
				}
			}
		}
		thres[1] = k31 + offset + startPoint;
		thres[2] = k32 + offset + startPoint;
		classMu[1][0] = mu[k31] / omega[k31];
		classMu[1][1] = ( mu[k32] - mu[k31] ) / ( omega[k32] - omega[k31] );
		classMu[1][2] = ( mu[runLength-1] - mu[k32] ) / ( 1 - omega[k32] );
		maxrho -= mu[runLength - 1] * mu[runLength - 1];
		q[1] = Math.log( maxrho / ( rhoT - maxrho ) ) - Math.log( 8 );
	}

	final double c = Math.sqrt( 2.0 * Math.PI );
	double likelihood;
	int nInput, nUnit;
	double[] alpha, myu, var;
	public double[][] p;

	/**
		EMアルゴリズムによるクラス分け
		@param	n EMアルゴリズムに渡す混合正規分布の数
		@return	しきい値
	*/
	public final int methodEM( int n ){

		// Bin 0 holds the value offset, the data minimum, so that value is what is left out.
		startPoint = 1;	// 0は処理から除外する
		runLength = histogram.length - 1;

		int i, un, co = startPoint + offset;
		nUnit = n; // 混合分布数
		alpha = new double[nUnit];
		myu = new double[nUnit];
		var = new double[nUnit];
		p = new double[runLength][nUnit];

		// ---------- Preparation
		nInput = 0;
		for( i = 0; i < runLength; i++ ){
			nInput += histogram[i+startPoint];
		}

		// Only components 0 and 1 get starting values here, so n must be at least 2.
		myu[0] = min;
		myu[1] = max;
		int half = runLength / 2;
		// With runLength 5, half is 2: bins 0–2 seed component 0 and bins 3–4 seed component 1.
		// Each variance is measured around its starting mean, min or max.
		for( i = 0; i <= half; i++ ){
			alpha[0] += histogram[i+startPoint];
			var[0] += ( i + co - myu[0] ) * ( i + co - myu[0] )
				* histogram[i+startPoint];
		}
		for( i = half + 1; i < runLength; i++ ){
			alpha[1] += histogram[i+startPoint];
			var[1] += ( i + co - myu[1] ) * ( i + co - myu[1] )
				* histogram[i+startPoint];
		}
		for( un = 0; un < nUnit; un++ ){
			var[un] /= alpha[un];
			alpha[un] /= (double)nInput;
		}

		// ---------- Loop trial
		estimate();
		double preLikelihood;
		int iteration = 0;
		do{
			maximize();
			preLikelihood = likelihood;
			estimate();
			iteration++;
		}while( likelihood - preLikelihood > 0.000001 && iteration <= 1000 );

		// ----- Thresh
		int th = 0;
		// Scanning down, the first value where component 0 outweighs component 1 becomes the
		// threshold, or 0 if none does.
		for( i = runLength - 1; i >= 0; i-- ){
			if( p[i][0] > p[i][1] ){
				th = i + co;
				break;
			}
		}
		return th;
	}
	// ガウシアン
	private final double gaussian( int i, int un ){
		double dif = i - myu[un];
		// This is the normal density with mean myu[un] and variance var[un]; c is √(2π).
		return Math.exp( -0.5 * dif * dif / var[un] ) / ( c * Math.sqrt( var[un] ) );
	}
	// likelihood の計算
	private void estimate() {
		int i, un, co = offset + startPoint;

		likelihood = 0;
		for( i = 0; i < runLength; i++ ){
			double sumP = 0;
			for( un = 0; un < nUnit; un++ ){
				// Non-positive or NaN terms are set to 0. Each row is then normalized to posterior
				// shares, and the log-likelihood is weighted by counts.
				p[i][un] = alpha[un] * gaussian( i + co, un );
				if( p[i][un] > 0 ){
					sumP += p[i][un];
				}else{
					p[i][un] = 0;
				}
			}
			// log-likelihood
			likelihood += histogram[i+startPoint] * Math.log( sumP );
			for( un = 0; un < nUnit; un++ ){
				p[i][un] /= sumP;
			}
		}
		likelihood /= nInput;
	}
	// 最大化
	private void maximize() {
		int i, un, co = startPoint + offset;
		Arrays.fill( alpha, 0 );
		Arrays.fill( myu, 0 );
		Arrays.fill( var, 0 );

		// Mixing weights, weighted means, and then variances around the new means. The alpha>0
		// guards leave an empty component's mean at 0.
		for( i = 0; i < runLength; i++ ){
			for( un = 0; un < nUnit; un++ ){
				alpha[un] += p[i][un] * histogram[i+startPoint];
				myu[un] += p[i][un] * histogram[i+startPoint] * ( i + co );
			}
		}
		for( un = 0; un < nUnit; un++ ){
			if( alpha[un] > 0 ){  myu[un] /= alpha[un]; }
		}
		//var
		for( i = 0; i < runLength; i++ ){
			for( un = 0; un < nUnit; un++ ){
				double dif = i + co - myu[un];
				var[un] += p[i][un] * histogram[i+startPoint] * dif * dif;
			}
		}
		for( un = 0; un < nUnit; un++ ){
			if( alpha[un] > 0 ){ var[un] /= alpha[un]; }
			alpha[un] /= nInput;
		}
	}

	/**
		エントロピーの出力
		@return	エントロピー
	*/
	public final double calcEntropy(){
		int i, nTotal = 0;
		// Shannon entropy in bits over the current window, with empty bins skipped. Two equal bins
		// give 1 bit.
		for( i = 0; i < runLength; i++ ){
			nTotal += histogram[i+startPoint];
		}

		double[] occurence = new double[runLength];
		double entropy = 0;
		for( i = 0; i < runLength; i++ ){
			occurence[i] = 1.0 * histogram[i+startPoint] / nTotal;

			if( occurence[i] > 0 ){
				entropy += - occurence[i] * Math.log(occurence[i]) / LOG2;
			}
		}
		return entropy;
	}

	public final int[] getHistogram(){
		// Returns the internal array, so changes by the caller affect later calls.
		return histogram;
	}

}
