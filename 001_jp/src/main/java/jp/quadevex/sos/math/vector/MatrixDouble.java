/*
 * Holds a dense matrix of doubles as a flat array inherited from VectorDouble, whose shape and
 * index mapping live in a MultiArray, and adds matrix algebra on top. Building goes through create
 * or set, which size both the array and the mapping together. Covariance, Jacobi and QR eigen
 * solvers, Householder tridiagonalization, Givens QR and sphering are built from these. The eigen,
 * tridiagonalization, sphering and Givens routines overwrite this matrix's values (or the passed
 * covariance's) as working storage. Many loops index values directly as x + y*width, so they
 * assume the row-major layout that set and create produce.
 */
package jp.quadevex.sos.math.vector;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MatrixDouble extends VectorDouble implements IMatrix<double[]> {
	/**
	 * Appended after every value, the last in a row included, so each printed row ends with ", ".
	 */
	private static final String SEPARATOR = ", ";
	/**
	 * Owns width, height and the (x, y) to flat-index mapping; it must be re-initialised whenever
	 * values is replaced.
	 */
	private MultiArray multiArray = new MultiArray();

	public MatrixDouble() {}

	@Override
	public void print() {
		double[] ds = get();
		for(int y=0;y<getHeight();y++) {
			for(int x=0;x<getWidth();x++) {
				int index = multiArray.getIndex(x, y);
				System.out.print(ds[index] + SEPARATOR);
			}
			System.out.println();
		}
	}

	/**
	 * Prints each value with exactly decimal fraction digits, e.g. decimal 2 turns 1.5 into
	 * "1.50"; it reads the matrix's mapping directly, so it honours a transposed view.
	 */
	static void print(MatrixDouble matrix, int decimal) {
		NumberFormat nf = new DecimalFormat();
		nf.setMinimumFractionDigits(decimal);
		nf.setMaximumFractionDigits(decimal);
		double[] ds = matrix.get();
		for(int y=0;y<matrix.getHeight();y++) {
			for(int x=0;x<matrix.getWidth();x++) {
				int index = matrix.multiArray.getIndex(x, y);
				System.out.print(nf.format(ds[index]) + SEPARATOR);
			}
			System.out.println();
		}
	}

	/**
	 * Walks each row by its own length, so jagged arrays print without error.
	 */
	public static void print(double[][] ws, int decimal) {
		NumberFormat nf = new DecimalFormat();
		nf.setMinimumFractionDigits(decimal);
		nf.setMaximumFractionDigits(decimal);
		for(int y=0;y<ws.length;y++) {
			for(int x=0;x<ws[y].length;x++) {
				System.out.print(nf.format(ws[y][x]) + SEPARATOR);
			}
			System.out.println();
		}
	}


	public static void print(double[][] ws) {
		for(int y=0;y<ws.length;y++) {
			for(int x=0;x<ws[y].length;x++) {
				System.out.print(ws[y][x] + SEPARATOR);
			}
			System.out.println();
		}
	}

	@Override
	public void print(String title) {
		System.out.println(title);
		print();
	}

	/**
	 * Allocates a zero-filled x*y array and the matching mapping; any earlier values are dropped.
	 */
	public void create(int x, int y) {
		values = new double[x*y];
		multiArray.init(x, y);
	}

	/**
	 * The element count is the product of all sizes, e.g. (2, 3, 4) gives 24; no sizes gives 1.
	 */
	public void create(int...size) {
		int n = 1;
		for(int i=0;i<size.length;i++) {
			n *= size[i];
		}
		values = new double[n];
		multiArray.init(size);
	}

	@Override
	public int getWidth() {
		return multiArray.getLength(0);
	}

	@Override
	public int getHeight() {
		return multiArray.getLength(1);
	}

	@Override
	public VectorDouble getVector(int i) {
		return null;
	}

	/**
	 * Sums each column over all rows, walking values row-major; e.g. rows [1,2],[3,4] give [4,6].
	 */
	double[] cumulateRow() {
		double[] result = new double[getWidth()];
		int offset = 0;
		for(int i=0;i<getHeight();i++) {
			for(int j=0;j<getWidth();j++) {
				result[j] += values[offset];
				offset++;
			}
		}
		return result;
	}

	/**
	 * Sums each row instead, giving one entry per row; rows [1,2],[3,4] give [3,7].
	 */
	double[] cumulateColumn() {
		double[] result = new double[getHeight()];
		int offset = 0;
		for(int i=0;i<getHeight();i++) {
			for(int j=0;j<getWidth();j++) {
				result[i] += values[offset];
				offset++;
			}
		}
		return result;
	}

	/**
	 * Writes v at every (width+1)th slot within width*height, which is the main diagonal; for
	 * width 3, height 2 this sets indexes 0 and 4.
	 */
	public void toUnit(double v) {
		clear();
		int step = getWidth() + 1;
		int size = getWidth() * getHeight();
		for(int i=0;i<size;i+=step) {
			values[i] = v;
		}
	}

	/**
	 * Width is taken from the first row; a shorter later row makes arraycopy throw, and a longer
	 * one is cut to that width.
	 */
	public void set(double[][] a) {
		int n = a[0].length;
		double[] temp = new double[a.length*n];
		for(int i=0;i<a.length;i++) {
			System.arraycopy(a[i],0,temp,i*n,n);
		}
		set(temp, n);
	}

	/**
	 * Keeps the given array itself, not a copy, so later writes by the caller show through; height
	 * is length / width by integer division, and width 0 throws ArithmeticException.
	 */
	public void set(double values[],int width) {
		this.values = values;
		int height = values.length / width;
		multiArray.init(width, height);
	}

	/**
	 * Despite the name, this averages each column over the rows (one mean per column), e.g. [2,3]
	 * for rows [1,2],[3,4].
	 */
	public double[] meanRows() {
		double[] result = cumulateRow();
		for(int i=0;i<result.length;i++) {
			result[i] /= (double) getHeight();
		}
		return result;
	}

	/**
	 * Averages each row over the columns, e.g. [1.5,3.5] for rows [1,2],[3,4].
	 */
	public double[] meanColumns() {
		double[] result = cumulateColumn();
		for(int i=0;i<result.length;i++) {
			result[i] /= (double) getWidth();
		}
		return result;
	}

	/**
	 * Treats each row as a sample and each column as a dimension: samples start every width
	 * entries and dimensions are one apart.
	 */
	public MatrixDouble covariance() {
		return covariance(getWidth(), getHeight(), getWidth(), 1, meanRows());
	}

	/**
	 * Treats each column as a sample: sample i starts at index i and its dimensions are width
	 * entries apart.
	 */
	public MatrixDouble covarianceTranspose() {
		return covariance(getHeight(), getWidth(), 1, getWidth(), meanColumns());
	}

	/**
	 * Sample i's d-th component sits at i*reset + d*offset; mean must hold dim entries.
	 */
	private MatrixDouble covariance(int dim, int dataSize, int reset, int offset,
												double[] mean) {
		MatrixDouble result = new MatrixDouble();
		result.create(dim, dim);
		double[] difVec = new double[dim];
		double[] cov = result.get();

		for (int i = 0; i < dataSize; i++) {
			int pointer = i * reset;
			for (int d = 0; d < dim; d++) {
				difVec[d] = values[pointer] - mean[d];
				pointer += offset;
			}
			// Only the x >= y half is accumulated; copyUtoL then fills the other half from it.
			for (int y = 0; y < dim; y++) {
				for (int x = y; x < dim; x++) {
					cov[x + y * dim] += difVec[x] * difVec[y];
				}
			}
		}
		result.copyUtoL();
		// Dividing by the sample count, not count minus one, gives the population covariance.
		result.divide(dataSize);
		return result;
	}

	/**
	 * Treats values from offset onward as a width by height grid of weights and returns the 2x2
	 * weighted covariance of the (x, y) positions; weights 1 at (0,0) and (1,0) give mean (0.5, 0)
	 * and cov[0] = 0.25.
	 */
	public MatrixDouble covarianceHistogram( int offset)
			 {
		int width = getWidth();
		int height = getHeight();

		double sum=0;
		double mean[] = new double[2];

		int i = offset;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				mean[0] += x*values[i];
				mean[1] += y*values[i];
				sum += values[i];
				i++;
			}
		}

		// A zero weight sum makes the means NaN or infinite, and these spread into the result.
		mean[0] /= sum;
		mean[1] /= sum;

		// compute the covariance first
		MatrixDouble covMx = new MatrixDouble();
		int dim = 2;
		covMx.create(dim, dim);
		double a, difVec[] = new double[dim];
		double[] cov = covMx.get();

		i = offset;
		for (int y = 0; y < height; y++) {
			difVec[1] = y-mean[1];
			for (int x = 0; x < width; x++) {
				difVec[0] = x-mean[0];
				a=values[i];
				cov[0] += difVec[0]*difVec[0]*a;
				// cov[1] is the (x=1, y=0) entry; cov[2] is left for copyUtoL.
				cov[1] += difVec[1]*difVec[0]*a;
				cov[3] += difVec[1]*difVec[1]*a;
				i++;
			}
		}

		covMx.copyUtoL();
		covMx.divide(sum);
		return covMx;
	}


	/**
	 * Visits each index above the diagonal and passes it with its mirror below the diagonal to
	 * copy; assumes a square row-major matrix.
	 */
	public void copyUtoL() {
		int width = getWidth();
		for (int y = 0; y < getHeight(); y++) {
			for (int x = y + 1; x < width; x++) {
				int src = x + y * width;
				int dist= y + x * width;
				copy(src, dist);
			}
		}
	}

	/**
	 * Diagonalises this symmetric matrix in place by Jacobi rotations; afterwards its diagonal
	 * holds the eigenvalues, sorted high to low, and the returned matrix holds the matching
	 * eigenvectors as rows.
	 */
	public MatrixDouble eigenJacobi() {
		int n = getWidth();
		MatrixDouble result = new MatrixDouble();
		result.create(n, n);
		result.toUnit(1.0);

		// The stop threshold is fixed from the starting matrix, before any rotation.
		double tolerance = calcTolerance(n);

		int MAX_ITER=30000;

		// Each pass sweeps every upper off-diagonal pair; failing to converge within MAX_ITER
		// passes returns null with this matrix partly rotated.
		int iter = 1;
		for (;iter <= MAX_ITER ;iter++) {
			if ( offDiag(values,n,n-1) < tolerance )
				break;
			rotate(result,n);
		}
		if ( iter > MAX_ITER ) {
			return null;
		}
		// Selection sort of the diagonal, largest first; maxIndex/n recovers the row, e.g. n = 3,
		// index 8 gives row 2.
		for ( int i = 0 ; i < n-1 ; i++ ) {
			int start = i + i * n;
			double max = values[start];
			int maxIndex = start;
			for ( int j = i+1 ; j < n ; j++ ) {
				int index = j+j*n;
				if ( max < values[index]) {
					maxIndex = index;
					max = values[index];
				}
			}
			values[maxIndex] = values[start];
			values[start] = max;
			// Swapping the eigenvector rows in the same step keeps each one paired with its
			// eigenvalue.
			result.swapRow(i,maxIndex/n);
		}
		return result;
	}

	/**
	 * Returns the eigenvalues of this symmetric matrix in descending order, or null if one of them
	 * needs more than MAX_ITER QR sweeps; the matrix is overwritten with the accumulated
	 * transforms.
	 */
	public double[] eigenQR() {
		double EPS=1e-06;
		int MAX_ITER=100;

		int n = getWidth();

		double[] diag = new double[n];
		double e[] = new double[n];
		tridiagonize(diag,e);

		// Shifts e right by one, arraycopy handling the overlap, so e[k] couples diag[k-1] and
		// diag[k] and e[0] is unused.
		System.arraycopy(e,0,e,1,e.length-1);
		e[0] = 0;

		for ( int h = n-1 ; h > 0 ; h-- ) {
			int j = h;
			// Walks down from h to the nearest negligible coupling; diag[j..h] is then an
			// unreduced block, and j == h means diag[h] has already split off.
			while ( j > 0 ) {
				if ( !(Math.abs(e[j]) > EPS*(Math.abs(diag[j-1])+Math.abs(diag[j]))) )
					break;
				j--;
			}
			if ( j != h ) {
				int iter = 0;
				while ( true ) {
					iter++;
					if ( iter > MAX_ITER )
						return null;

					// The shift is the eigenvalue of [diag[h-1], e[h]; e[h], diag[h]] nearer
					// diag[h]; giving s the sign of w avoids cancellation in w+s.
					double w = (diag[h-1] - diag[h])/2;
					double t = e[h]*e[h];
					double s = Math.sqrt(w*w+t);
					if ( w < 0.0 )
						s = -s;

					double x = diag[j] - diag[h] + t/(w+s);

					double y = e[j+1];
					double c;
					// Chases the bulge down the block; each rotation is built by dividing by the
					// larger of |x| and |y|, so t stays within [-1, 1].
					for ( int k = j ; k < h ; k++ ) {
						if ( Math.abs(x) >= Math.abs(y) ) {
							t = -y/x;
							c = 1/Math.sqrt(t*t+1);
							s = t*c;
						} else {
							t = -x/y;
							s = 1/Math.sqrt(t*t+1);
							c = t*s;
						}
						w = diag[k] - diag[k+1];
						t = (w*s + 2*c*e[k+1])*s;

						diag[k] = diag[k] - t;
						diag[k+1] = diag[k+1] + t;

						if ( k > j )
							e[k] = c*e[k] - s*y;
						e[k+1] = e[k+1] + s*(c*w - 2*s*e[k+1]);

						// The same rotation is applied to coordinates (i,k) and (i,k+1) for every
						// i, folding it into the transform this matrix holds.
						for ( int i = 0 ; i < n ; i++ ) {
							x = getValue(i,k);
							y = getValue(i,k+1);

							setValue(c*x - s*y,i,k);
							setValue(s*x + c*y,i,k+1);
						}

						// Sets up x and y for the next rotation from the bulge this one created.
						if ( k < h-1 ) {
							x = e[k+1];
							y = -s*e[k+2];
							e[k+2] = e[k+2]*c;
						}
					}
					if ( !(Math.abs(e[h]) > EPS*(Math.abs(diag[h-1])+Math.abs(diag[h]))) )
						break;
				}
			}
		}
		// Sorts the eigenvalues high to low, swapping rows with swapRow so the matrix stays in
		// step.
		for ( int k = 0 ; k < n-1 ; k++ ) {
			int h = k;
			double t = diag[h];
			for ( int i = k+1 ; i < n ; i++ ) {
				if ( diag[i] > t ) {
					h = i;
					t = diag[h];
				}
			}
			diag[h]=diag[k];
			diag[k]=t;
			swapRow(h,k);
		}
		return diag;
	}

	/**
	 * Householder-reduces this symmetric matrix to tridiagonal form, writing the diagonal to diag
	 * and the couplings to e (both need n entries), then replaces the matrix with the accumulated
	 * reflections.
	 */
	public void tridiagonize(double[] diag, double[] e) {
		int n = getWidth();
		for ( int k = 0 ; k < n-2 ; k++ ) {
			diag[k] = getValue(k,k);
			// householder scales the stored vector u so that u·u = 2; e[k] is the coupling left
			// after the reflection.
			e[k] = householder(n-k-1,k,k+1);
			if ( e[k] != 0.0 ) {
				// Forms p = A·u into diag[k+1..n-1] as scratch, reading (i,j) when j < i and (j,i)
				// otherwise, so only one triangle of A is read.
				for ( int i = k+1 ; i < n ; i++ ) {
					double s = 0;
					for ( int j = k+1 ; j < i ; j++ )
						s += getValue(i,j)*getValue(j,k);
					for ( int j = i ; j < n ; j++ )
						s += getValue(j,i)*getValue(j,k);
					diag[i] = s;
				}

				// With t = u·p / 2, q = p - t·u, and the loop below subtracts u·qᵀ + q·uᵀ from
				// that triangle only.
				double t = innerProduct(k+1,k,diag)/2;
				for ( int i = n-1 ; i > k ; i-- ) {
					double p = getValue(i,k);
					double q = diag[i] - t*p;
					diag[i] = q;
					for ( int j = i ; j < n ; j++ )
						subtractValue(p*diag[j] + q*getValue(j,k),j,i);
				}
			}
		}

		// The trailing 2x2 block is already tridiagonal, so it is copied as is.
		if ( n >= 2 ) {
			diag[n-2] = getValue(n-2,n-2);
			e[n-2] = getValue(n-1,n-2);
		}
		if ( n >= 1 )
			diag[n-1] = getValue(n-1,n-1);

		// Works backwards so each stored reflection vector is read before its row is reset to the
		// unit row.
		for ( int k = n-1 ; k >= 0 ; k-- ) {
			if ( k < n-2 ) {
				for ( int i = k+1 ; i < n ; i++ ) {
					double t = innerProductRow(k,i,k+1);
					for ( int j = k+1 ; j < n ; j++ ) {
						subtractValue(t*getValue(j,k),j,i);
					}
				}
			}
			for ( int i = 0 ; i < n ; i++ )
				setValue(0,i,k);
			setValue(1,k,k);
		}
	}


	/**
	 * Scales row index from column k so that the stored vector u has u·u = 2: with norm s, t² =
	 * s(v_k + s) and u·u = 2s(s + v_k). Returns -s, or 0 when the row part is zero.
	 */
	private double householder(int n, int index, int k) {

		double s = Math.sqrt(innerProductRow(index,index,k));

		if ( s != 0.0 ) {
			if ( getValue(k,index) < 0.0 )
				s = -s;
			addValue(s,k,index);
			double t = Math.sqrt(getValue(k,index)*s);
			for ( int i = 0 ; i < n ; i++ )
				divideValue(t,k+i,index);
		}
		return -s;
	}

	/**
	 * Sums getValue(i, index) * rhs[i] for i from ns to rhs.length; ns past that length throws.
	 */
	public double innerProduct(int ns, int index, double[] rhs) {
		int ne = rhs.length;
		if (ns < 0 || ne < 0 || ns > ne) {
			throw new IndexOutOfBoundsException("error");
		}
		double result = 0.0;
		for ( int i = ns ; i < ne ; i++ ) {
			result += getValue(i,index) * rhs[i];
		}
		return result;
	}

	/**
	 * Dot product of lhs and rhs from ns to lhs.length; rhs must be at least that long.
	 */
	public double innerProduct(int ns, double lhs[], double[] rhs  ) {
		int ne = lhs.length;
		if (ns < 0 || ne < 0 || ns > ne) {
			throw new IndexOutOfBoundsException("error");
		}
		double result = 0.0;
		for ( int i = ns ; i < ne ; i++ ) {
			result += lhs[i] * rhs[i];
		}
		return result;
	}

	public void swapRow(int y1, int y2) {
		int length = getWidth();
		for(int i=0;i<length;i++) {
			int src = multiArray.getIndex(i, y1);
			int dist = multiArray.getIndex(i, y2);
			swap(src, dist);
		}
	}

	/**
	 * Returns EPS² times (half the sum of squared diagonal entries plus the squared upper
	 * off-diagonal sum).
	 */
	private double calcTolerance(int n) {
		double EPS = 1e-16;
		int diagStep = n + 1;

		double s = 0.0;
		for ( int i = 0 ; i < getSize() ; i=i+diagStep )
			s += values[i]*values[i];
		double offdiag = offDiag(values,n,n);

		return EPS*EPS*(s/2+offdiag);
	}

	/**
	 * For each nonzero upper pair, uses the smaller-magnitude tangent; with both diagonal entries
	 * 2 and the off-diagonal 1, t = 1, c = u = 1/√2, and the entries become 1 and 3.
	 */
	private void rotate(MatrixDouble result, int n) {
		double TINY = 1e-32;
		for ( int y = 0 ; y < n-1 ; y++ ) {
			for ( int x = y+1 ; x < n ; x++ ) {
				int yx = x+y*n;
				if ( Math.abs(values[yx]) < TINY )
					continue;

				int xx = x+x*n;
				int yy = y+y*n;

				double t = (values[xx]-values[yy])/(2*values[yx]);
				if ( t >= 0.0 )
					t = 1/(t+Math.sqrt(t*t+1));
				else
					t = 1/(t-Math.sqrt(t*t+1));

				double c = 1/Math.sqrt(t*t+1);
				double u = t*c;
				t *= values[yx];
				values[yy] = values[yy]-t;
				values[xx] = values[xx]+t;
				values[yx] = 0.0;

				// These three loops touch only upper-triangle entries, so the lower triangle is
				// never read or updated.
				for ( int i = 0 ; i < y ; i++ )
					rotate(values,y+i*n,x+i*n,c,u);
				for ( int i = y+1 ; i < x ; i++ )
					rotate(values,i+y*n,x+i*n,c,u);
				for ( int i = x+1 ; i < n ; i++ )
					rotate(values,i+y*n,i+x*n,c,u);

				// Rotates rows y and x of result, building the eigenvectors as rows.
				for ( int i = 0 ; i < n ; i++ )
					rotate(result.get(),i+y*n,i+x*n,c,u);
			}
		}
	}

	/**
	 * Sums the squares of the entries above the diagonal in the first height rows.
	 */
	private double  offDiag(double[] a, int width, int height) {
		double offdiag = 0.0;

		for ( int y = 0 ; y < height ; y++ ) {
			for ( int x = y+1 ; x < width ; x++ ) {
				int index = x+y*width;
				offdiag += a[index]*a[index];
			}
		}
		return offdiag;
	}

	private void rotate(double[] a, int i, int j, double c, double s) {
		double x = a[i];
		double y = a[j];
		a[i] = x*c - y*s;
		a[j] = x*s + y*c;
	}

	/**
	 * Copies row-major chunks of width values into fresh rows.
	 */
	public double[][] convertTwoDimArray() {
		int width = getWidth();
		double[][] result = new double[getHeight()][width];
		for(int y=0;y<getHeight();y++) {
			System.arraycopy(values, y*width, result[y], 0, width);
		}
		return result;
	}

	/**
	 * Subtracts each column's mean from that column, so every column then averages zero.
	 */
	public void centeringRow() {
		double[] mean = meanRows();
		int pointer = 0;

		for (int y = 0; y < getHeight(); y++) {
			for (int x = 0; x < mean.length; x++) {
				values[pointer] -= mean[x];
				pointer++;
			}
		}
	}

	/**
	 * Rotates and scales the rows of this matrix onto the top newSize eigenvectors of cov, each
	 * divided by the square root of its eigenvalue; cov is diagonalised in place.
	 */
	public void sphering(MatrixDouble cov, int newSize) {
		MatrixDouble w = cov.eigenJacobi();

		MatrixDouble eigen = new MatrixDouble();
		eigen.create(newSize, newSize);
		// eigenJacobi left the sorted eigenvalues on cov's diagonal, so the first newSize are the
		// largest.
		for(int i=0;i<newSize;i++) {
			// eigenVal[i] ^(-0.5)
			int index1 = eigen.multiArray.getIndex(i, i);
			int index2 = cov.multiArray.getIndex(i, i);
			eigen.values[index1]
					 = 1.0 / Math.sqrt(cov.values[index2]);
		}

		int oldSize = w.getWidth();
		MatrixDouble wNew = new MatrixDouble();
		// Takes the first newSize rows of w, the leading eigenvectors, then transposes the view to
		// put them in columns.
		wNew.create(oldSize, newSize);
		System.arraycopy(w.get(), 0, wNew.get(), 0, oldSize * newSize);
		wNew.transpose();

		MatrixDouble wFinal = wNew.multiple(eigen);
		MatrixDouble result= multiple(wFinal);
		set(result.get(), newSize);
	}

	/**
	 * Scales the leading eigenvector rows of cov and applies them from the left, replacing this
	 * with the result and returning the scaled eigenvector matrix.
	 */
	public MatrixDouble spheringTranspose( MatrixDouble cov, int newSize) {
		MatrixDouble w = cov.eigenJacobi();

		MatrixDouble eigen = new MatrixDouble();
		eigen.create(newSize, newSize);
		for(int i=0;i<newSize;i++) {
			// eigenVal[i] ^(-0.5)
			int index1 = eigen.multiArray.getIndex(i, i);
			int index2 = cov.multiArray.getIndex(i, i);
			eigen.values[index1] = 1.0 / Math.sqrt(cov.values[index2]);
		}

		int oldSize = w.getWidth();
		MatrixDouble wNew = new MatrixDouble();
		wNew.create(oldSize, newSize);
		System.arraycopy(w.get(), 0, wNew.get(), 0, oldSize * newSize);

		MatrixDouble wFinal = eigen.multiple(wNew);
		MatrixDouble result = wFinal.multiple(this);
		set(result.get(), getWidth());
		return wFinal;
	}

	/**
	 * Deep-copies values, with the same width; a transposed view is not carried over.
	 */
	public MatrixDouble copy() {
		MatrixDouble result = new MatrixDouble();
		double[] array = new double[getSize()];
		System.arraycopy(values, 0, array, 0, getSize());
		result.set(array, getWidth());
		return result;
	}

	/**
	 * Changes only the index mapping; loops that read values directly as x + y*width ignore it.
	 */
	public void transpose() {
		multiArray.transpose(0,1);
	}

	/**
	 * Returns null, after printing both shapes with no newline, when the inner sizes differ.
	 */
	public MatrixDouble multiple(MatrixDouble matrix) {
		if(getWidth() != matrix.getHeight()) {
			System.out.print("this=(" + getWidth() + ", " + getHeight() + ")");
			System.out.print("matrix=(" + matrix.getWidth() + ", " + matrix.getHeight() + ")");
			return null;
		}
		MatrixDouble result = new MatrixDouble();
		result.create(matrix.getWidth(), getHeight());

		int pointer = 0;
		for(int y=0; y<result.getHeight(); y++) {
			for(int x=0; x<result.getWidth(); x++) {
				result.values[pointer] = multipleLine(x, y, matrix);
				pointer++;
			}
		}
		return result;
	}

	/**
	 * Sums row y of this against column x of matrix through both index mappings.
	 */
	private double multipleLine(int x, int y, MatrixDouble matrix) {
		double result = 0.0;
		for(int i=0; i<multiArray.getLineLength(); i++) {
			int j = multiArray.getIndex(i, y);
			int k = matrix.multiArray.getIndex(x, i);
			result += values[j] * matrix.values[k];
		}
		return result;
	}

	public double getValue(int...point) {
		return values[multiArray.getIndex(point)];
	}

	/**
	 * Dot product of rows y1 and y2 from column xStart to the end.
	 */
	public double innerProductRow(int y1, int y2, int xStart) {
		double result = 0.0;
		for(int x=xStart;x<getWidth();x++) {
			int i1 = multiArray.getIndex(x, y1);
			int i2 = multiArray.getIndex(x, y2);
			result += values[i1] * values[i2];
		}
		return result;
	}

	/**
	 * Zeroes entries below the diagonal of this square matrix with Givens rotations, column by
	 * column from the bottom up, leaving the reduced matrix in values and returning the
	 * accumulated rotation matrix, which starts as the identity.
	 */
	public MatrixDouble decompositeQRGivens() {
		int n = getWidth();
		double[] q = new double[n*n];
		for(int i=0;i<n;i++) {
			q[n*i+i] = 1.0;
		}
		double tiny = 1e-08;
		for (int x=0;x<n-1;x++){
			for (int y=n-1;y>x;y--){
				int i = x+y*n;
				if (tiny<Math.abs(values[i])){
					rotateGivens(q, tiny, x, y-1);
				}
			}
		}
		MatrixDouble qq = new MatrixDouble();
		qq.set(q, n);
		return qq;
	}

	/**
	 * Rotates rows y and y+1 so that the entry at column x, row y+1 becomes 0 and row y holds
	 * their hypotenuse.
	 */
	private void rotateGivens(double[] q, double tiny, int x, int y) {
		int n = getWidth();
		int ind = x+y*n;
		double cosx, sinx;

		double sum = Math.hypot(values[ind], values[ind + n]);
		if (Math.abs(sum) < tiny) {
			sinx = cosx = 0;
		} else {
			sinx = values[ind + n] / sum;
			cosx = values[ind] / sum;
		}

		double aa;
		for (int xx = x + 1; xx < n; xx++) {
			int i = xx + y * n;
			aa = values[i] * cosx + values[i + n] * sinx;
			values[i + n] = -values[i] * sinx + values[i + n] * cosx;
			values[i] = aa;
		}
		values[ind] = sum;
		values[ind + n] = 0;

		// Applies the same rotation to columns y and y+1 of q for every row.
		for (int xx = 0; xx < n; xx++) {
			aa = q[n * xx + y] * cosx + q[n * xx + y + 1] * sinx;
			q[n * xx + y + 1] = -q[n * xx + y] * sinx + q[n * xx + y + 1] * cosx;
			q[n * xx + y] = aa;
		}
	}

	/**
	 * ここのgetはfor文で回すときに使う可能性あり
	 * @param x x
	 * @param y y
	 * @return 一次元配列のインデックス
	 */
	public int getIndex(int x, int y) {
		return multiArray.getIndex(x, y);
	}

	/**
	 * Divides row y by its Euclidean length; an all-zero row becomes NaN.
	 */
	public void normalizeRow(int y) {
		double length = Math.sqrt(innerProductRow(y, y, 0));
		for(int x=0;x<getWidth();x++) {
			int i = multiArray.getIndex(x, y);
			values[i] /= length;
		}
	}

	public void constraintRow() {
		multiArray.setLineDirection(0);
	}

	public void setValue(double v, int...p) {
		values[multiArray.getIndex(p)] = v;
	}

	public double normRows(MatrixDouble matrix) {
		double result = 0.0;
		for(int y=0;y<getHeight();y++) {
			result += normRow(matrix, y);
		}
		return result;
	}

	/**
	 * Squared distance between row y here and the entry at the same flat index in matrix.
	 */
	public double normRow(MatrixDouble matrix, int y) {
		double result = 0.0;
		for(int x=0;x<getWidth();x++) {
			int index = multiArray.getIndex(x, y);
			double diff = values[index] - matrix.values[index];
			result += diff * diff;
		}
		return result;
	}

	/**
	 * Like normRow but with the sum, so a row equal to the negation of matrix's row gives zero.
	 */
	public double invNormRow(MatrixDouble matrix, int y) {
		double result = 0.0;
		for(int x=0;x<getWidth();x++) {
			int index = multiArray.getIndex(x, y);
			double diff = values[index] + matrix.values[index];
			result += diff * diff;
		}
		return result;
	}

	public void divideRow(int row, double value) {
		for(int x=0;x<getWidth();x++) {
			divideValue(value, x, row);
		}
	}

	public void addValue(double v, int...p) {
		values[multiArray.getIndex(p)] += v;
	}

	public void subtractValue(double v, int...p) {
		values[multiArray.getIndex(p)] -= v;
	}

	public void divideValue(double v, int...p) {
		values[multiArray.getIndex(p)] /= v;
	}

	public void multipleValue(double v, int...p) {
		values[multiArray.getIndex(p)] *= v;
	}

	/**
	 * Rows before index keep their place; rows after it move up by one.
	 */
	public MatrixDouble removeRow(int index) {
		MatrixDouble result = new MatrixDouble();
		result.create(getWidth(), getHeight() - 1);
		for(int y=0; y<index; y++) {
			for(int x=0; x<getWidth(); x++) {
				result.setValue(getValue(x, y), x, y);
			}
		}
		for(int y=index + 1; y<getHeight(); y++) {
			for(int x=0; x<getWidth(); x++) {
				result.setValue(getValue(x, y), x, y - 1);
			}
		}
		return result;
	}
}
