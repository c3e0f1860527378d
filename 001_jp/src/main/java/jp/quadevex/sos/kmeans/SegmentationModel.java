/*
 * Segments the current image into one class per teacher by clustering its distinct colours, either
 * with k-means or with an EM fit of Gaussians, starting from the teacher vectors. run fetches the
 * image, and init builds the colour inputs and a second result slice. The chosen loop then
 * alternates between labelling each distinct colour and recomputing the means, until no label
 * changes or 100 passes are done. After each pass, update repaints the result slice and totals
 * pixels per label, which getIndex turns into a percentage. setTeachers, setWeights and setNext
 * must be called before run.
 */
package jp.quadevex.sos.kmeans;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.WindowManager;
import ij.plugin.NextImageOpener;
import ij.process.ColorProcessor;
import ij.text.TextWindow;

import java.util.Arrays;

import jp.quadevex.sos.lib.image.ImageColors;
import jp.quadevex.sos.math.MinMaxDouble;
import jp.quadevex.sos.math.vector.MatrixDouble;
import jp.quadevex.sunday.Sunday;

public class SegmentationModel implements Runnable{

	private static final int DIM = 3;
	
	private ColoredVector[] teachers;
	/**
	 * Per-class divisor of the k-means distance and factor on each EM density; a larger weight
	 * widens that class.
	 */
	private double[] weight;
	private int[] sums;

	private TextWindow textWindow;

	// setting flags
	private boolean kMeans = false;
	private boolean smooth = true;
	private boolean limited = true;
	private boolean drawTeacher = true;

	private ColoredVector[] means;
	private int[] labels;

	private ImageColors imageColors;
	private ImagePlus imp;
	private ColorProcessor colorProcessor;
	private String argNextImage;
	private ColoredVector[] inputs;

	public SegmentationModel(){
		teachers = new ColoredVector[DIM];
		imageColors = new ImageColors();
		labels = new int[0]; 
	}

	void createTextWindow(){
		textWindow = new TextWindow("result", "File\tIndex", "", 300, 200);
	}

	public void setTeachers(ColoredVector[] colors) {
		teachers = colors;
		means = new ColoredVector[colors.length];
		sums = new int[colors.length];
		
		for( int i=0; i<teachers.length; i++ ){
			means[i] = teachers[i].copy();
		}
	}

	public void run(){
		// With no open image nothing is computed; only Sunday.invoke runs.
		if( !getImp() ){
			Sunday.invoke();
			return;
		}

		init();

		if( kMeans ){
			doKMeans();
		} else{
			doEMGaussian();
		}
		
		if( textWindow != null ){
			textWindow.append(imp.getTitle() + "\t" + getIndex());
		}
		
		Sunday.invoke();
	}
	
	/**
	 * colorProcessor is slice 2 of this image, added if missing. Smoothing works on a duplicate,
	 * so slice 1 keeps its pixels. labels, inputs and the histogram all share the unique-color
	 * index.
	 */
	private void init(){
		ImageStack stack = imp.getStack(); 
		if( stack.getSize() < 2 ){
			String alg = (kMeans) ? "k-Means" : "EM Gaussian";
			colorProcessor = new ColorProcessor(imp.getWidth(), imp.getHeight());
			stack.addSlice(alg, colorProcessor);
			imp.setStack(stack);
		} else{
			colorProcessor = (ColorProcessor) stack.getProcessor(2);
		}

		imp.setSlice(1);
		if( smooth ){
			ColorProcessor cp = (ColorProcessor) imp.getProcessor().duplicate();
			cp.smooth();
			imageColors.init( (int[]) cp.getPixels());
		} else{
			imageColors.init((int[]) imp.getProcessor().getPixels());
		}
		imp.setSlice(2);
		
		int[] uniqueColors = imageColors.getIntColors();
		
		inputs = new ColoredVector[uniqueColors.length];
		for( int i=0; i<inputs.length; i++ ){
			inputs[i] = new ColoredVector();
			inputs[i].setColor(uniqueColors[i]);
		}
		
		labels = new int[uniqueColors.length];
		
		Sunday.invoke();
	}

	private boolean getImp(){
		if( WindowManager.getImageCount() == 0 ){
			return false;
		}
		// A non-empty argument first opens the next image through NextImageOpener; argNextImage
		// must not be null.
		if( argNextImage.length() > 0 ){
			NextImageOpener nio = new NextImageOpener();
			nio.run(argNextImage);
		}
		imp = IJ.getImage();
		
		if( imp == null ){
			return false;
		}
		return true;
	}

	/**
	 * Each pass gives every colour the mean with the smallest squared distance divided by weight,
	 * then rebuilds each mean from its colours. Distances 40 and 90 with weights 1 and 3 give 40
	 * and 30, so class 1 wins. Each distinct colour counts once, however many pixels have it.
	 */
	private void doKMeans() {
		int[] oldLabel = new int[labels.length];
		int count = 0;
		int diff = 0;
		double[] alpha = new double[teachers.length];
		MinMaxDouble mmd = new MinMaxDouble();

		do{
			System.arraycopy(labels, 0, oldLabel, 0, labels.length);

			for( int i=0; i<labels.length; i++ ){
				mmd.initialize();
				for( int j=0; j<means.length; j++ ){
					double norm = means[j].calcNorm(inputs[i]);
					mmd.compareMin(norm / weight[j]);
				}
				labels[i] = mmd.getIndexMin();
			}

			clearMeans();

			Arrays.fill(alpha, 0);
			for( int i=0; i<inputs.length; i++ ){
				means[labels[i]].add(inputs[i]);
				alpha[labels[i]]++;
			}
			updateMeans(alpha);

			diff = calcArrayDifference(labels, oldLabel);

			update();

			count++;
			// Rounds to three decimals for the status line, so 42.12345 becomes 42.123.
			double temp = Math.round(getIndex() * 1000) / 1000.0; 
			IJ.showStatus("Iteration: " + count + ", d = " + diff + ", index = " + temp + " %");
		} while( (diff > 0) && (count < 100) );
	}

	private void clearMeans() {
		for( ColoredVector cv : means ){
			cv.clear();
		}
	}
	
	/**
	 * Uses exactly three classes. prob starts with 1 at each colour's nearest teacher. Each pass
	 * computes weighted means and covariances from prob, then recomputes prob from the Gaussian
	 * densities and labels each colour with its most probable class.
	 */
	private void doEMGaussian(){
		int[] oldLabel = new int[labels.length];
		int count = 0;
		int diff = 0;
		double[] alpha = new double[teachers.length];
		MatrixDouble[] covMx = new MatrixDouble[teachers.length];
		for( int i=0; i<covMx.length; i++ ){
			covMx[i] = new MatrixDouble();
			covMx[i].create(DIM, DIM);
		}
		MatrixDouble prob = new MatrixDouble();
		prob.create(inputs.length, DIM);
		MinMaxDouble mmd = new MinMaxDouble();
		
		for( int i=0; i<prob.getWidth(); i++ ){
			mmd.initialize();
			for( int j=0; j<prob.getHeight(); j++ ){
				mmd.compareMin(teachers[j].calcNorm(inputs[i]));
			}
			prob.setValue(1, i, mmd.getIndexMin());
		}
		
		// Normalising constant 1/(2π)^(3/2) of a three-dimensional Gaussian.
		double c = 1 / Math.pow(2 * Math.PI, 1.5); 
		
		double p, sum, det, v, temp;
		do {
			clearMeans();
			Arrays.fill(alpha, 0);
			
			for( int i=0; i<inputs.length; i++ ){
				for( int j=0; j<DIM; j++ ){
					p = prob.getValue(i, j);
					means[j].add(inputs[i], p);
					alpha[j] += p;
				}
			}

			updateMeans(alpha);
			calcCovariance(alpha, prob, covMx);
			
			System.arraycopy(labels, 0, oldLabel, 0, labels.length);
			for( int i=0; i<labels.length; i++ ){
				sum = 0;
				for( int j=0; j<DIM; j++ ){
					det = det(covMx[j]);
					v = multiple(inverse(covMx[j], det), means[j], inputs[i]);
					
					temp = Math.exp(-0.5 * v);
					// alpha is a raw sum, not a fraction of all colours, but that common factor
					// cancels when the row is divided by sum.
					p = weight[j] * alpha[j] * c * temp / Math.pow(det, 0.5); 
					prob.setValue(p, i, j);
					sum += p;
				}
				
				// The transpose pair lets divideRow scale input i's three values so they sum to
				// one.
				prob.transpose(); 
				prob.divideRow(i, sum);
				prob.transpose(); 
				mmd.initialize();
				for( int j=0; j<DIM; j++ ){
					mmd.compareMax(prob.getValue(i, j));
				}
				labels[i] = mmd.getIndexMax();
			}
			
			update();
			diff = calcArrayDifference(labels, oldLabel);
			count++;
			
			double temp2 = Math.round(getIndex() * 1000) / 1000.0;
			IJ.showStatus("Iteration: " + count + ", d = " + diff + ", index = " + temp2 + " %");
		} while (diff > 0 && count < 100);
	}

	/**
	 * Computes (x - m)ᵀ inv (x - m) with x = cp2 and m = cp1, the squared Mahalanobis distance
	 * when inv is an inverse covariance.
	 */
	private double multiple(MatrixDouble inv, ColoredVector cp1, ColoredVector cp2){
		double[] dif = cp2.diff(cp1);
		double[] temp = new double[DIM];
		for( int i=0; i<DIM; i++ ){
			for( int j=0; j<DIM; j++ ){
				temp[i] += inv.getValue(j, i) * dif[j];
			}
		}
		double result = 0;
		for( int i=0; i<DIM; i++ ){
			result += dif[i] * temp[i];
		}
		
		return result;
	}
	
	/**
	 * histogram[i] is the pixel count of distinct colour i, so sums counts pixels per label, not
	 * colours.
	 */
	private void update(){
		drawImage();

		Arrays.fill(sums, 0);
		int[] histogram = imageColors.getHistogram();
		for( int i=0; i<labels.length; i++ ){
			sums[labels[i]] += histogram[i];
		}
		Sunday.invoke();
	}

	public void drawImage(){
		if( colorProcessor == null ){
			return;
		}
		int[] pixels = (int[]) colorProcessor.getPixels();
		int[] table = imageColors.getPixelColorTable();
		// table maps each pixel to its distinct-colour index, and labels maps that index to a
		// class.
		ColoredVector[] cvs = (drawTeacher) ? teachers : means;
		for( int i=0; i<pixels.length; i++ ){
			pixels[i] = cvs[labels[table[i]]].getColor();
		}
		imp.updateAndDraw();
	}

	/**
	 * A mean that lies nearer another teacher k is pulled back along the line from its own teacher
	 * vi to the plane equidistant from vi and vk. t solves |x - vi|² = |x - vk|² for x = vi + t(mi
	 * - vi). With vi = 0, vk = (2,0,0) and mi = (3,0,0), t = 4/(2*6) = 1/3 and the mean lands at
	 * (1,0,0).
	 */
	private void limitWithVoronoi() {
		MinMaxDouble mmd = new MinMaxDouble();
		int k;
		double t;
		double[] vi, vk, mi;
		for( int i=0; i<means.length; i++ ){
			mmd.initialize();
			for( int j=0; j<teachers.length; j++ ){
				mmd.compareMin(teachers[j].calcNorm(means[i]));
			}
			k = mmd.getIndexMin();
			
			if( k != i ){
				vi = teachers[i].getLocation();
				vk = teachers[k].getLocation();
				mi = means[i].getLocation();
				
				t = teachers[i].calcNorm(teachers[k]) / (2 * 
							((vi[0] - vk[0]) * (vi[0] - mi[0]) +
							 (vi[1] - vk[1]) * (vi[1] - mi[1]) + 
							 (vi[2] - vk[2]) * (vi[2] - mi[2])));  
				for( int j=0; j<teachers.length; j++ ){
					mi[j] = (1 - t) * vi[j] + t * mi[j];
				}
				means[i].calcColor();
				means[i].setLimited(true);
			}
		}
	}

	/**
	 * Turns the accumulated sums into averages; a class with no weight falls back to a copy of its
	 * teacher instead of dividing by zero.
	 */
	private void updateMeans(double[] alpha) {
		for (int i = 0; i < alpha.length; i++) {
			if (0 < alpha[i]) {
				means[i].divide(alpha[i]);
				means[i].calcColor();
			} else {
				means[i].copyFrom(teachers[i]);
			}
		}
		
		if (limited) {
			limitWithVoronoi();
		}
	}

	public int[] getLabeledColor(){
		int[] result = new int[labels.length];
		for( int i=0; i<result.length; i++ ){
			result[i] = teachers[labels[i]].getColor();
		}
		
		return result;
	}

	/**
	 * Fills only the upper triangle (k >= j) with probability-weighted products, mirrors it with
	 * copyUtoL and divides by the class weight. A class with zero weight gets toUnit(1) instead.
	 */
	private void calcCovariance(double[] alpha, MatrixDouble prob, MatrixDouble[] covMx) {
		double[] diff;
		double p;
		for( int n=0; n<covMx.length; n++ ){
			if( 0 != alpha[n] ){
				covMx[n].clear();
				for( int i=0; i<inputs.length; i++ ){
					diff = inputs[i].diff(means[n]);
					p = prob.getValue(i, n);
					for( int j=0; j<DIM; j++ ){
						for( int k=j; k<DIM; k++ ){
							covMx[n].addValue(p * diff[k] * diff[j], k, j);
						}
					}
				}
				covMx[n].copyUtoL();
				covMx[n].divide(alpha[n]);
			} else{
				covMx[n].toUnit(1);
			}
		}
	}

	/**
	 * Builds the adjugate from cyclic cofactors. For row i the other rows are (i+1)%3 and (i+2)%3,
	 * for example 1 and 2 when i = 0, which gives the cofactor signs without a sign table. Storing
	 * at (j, i) transposes them, and dividing by det completes the inverse.
	 */
	private MatrixDouble inverse(MatrixDouble mx, double det){
		MatrixDouble result = new MatrixDouble();
		result.create(mx.getWidth(), mx.getHeight());
		int i1, i2, j1, j2;
		
		for( int i=0; i<DIM; i++ ){
			i1 = (i + DIM + 1) % DIM;
			i2 = (i + DIM + 2) % DIM;
			for( int j=0; j<DIM; j++ ){
				j1 = (j + DIM + 1) % DIM;
				j2 = (j + DIM + 2) % DIM;
				result.setValue(mx.getValue(i1, j1) * mx.getValue(i2, j2) - mx.getValue(i1,j2) * mx.getValue(i2, j1), j, i);
			}
		}
		
		for( int i=0; i<result.getHeight(); i++ ){
			result.divideRow(i, det);
		}
		return result;
	}
	
	/**
	 * Rule of Sarrus for a 3x3 matrix.
	 */
	private double det(MatrixDouble mx){
		return 
			mx.getValue(0, 0) * mx.getValue(1, 1) * mx.getValue(2, 2) +
			mx.getValue(1, 0) * mx.getValue(2, 1) * mx.getValue(0, 2) +
			mx.getValue(2, 0) * mx.getValue(0, 1) * mx.getValue(1, 2) -

			mx.getValue(0, 0) * mx.getValue(2, 1) * mx.getValue(1, 2) - 
			mx.getValue(1, 0) * mx.getValue(0, 1) * mx.getValue(2, 2) - 
			mx.getValue(2, 0) * mx.getValue(1, 1) * mx.getValue(0, 2);
	}
	
	private int calcArrayDifference(int[] a1, int[] a2){
		int count = 0;
		for( int i=0; i<a1.length; i++ ){
			if( a1[i] != a2[i] ){
				count++;
			}
		}
		return count;
	}

	public void setWeights(double[] w) {
		weight = w;
	}

	public int[] getSums() {
		return sums;
	}

	/**
	 * Percentage of pixels in class 0 among classes 0 and 1: sums of 300 and 100 give 75.0, and
	 * two zeros give NaN.
	 */
	public double getIndex() {
		double index = 100.0 * sums[0] / (sums[0] + sums[1]);
		return index;
	}

	public void setKMeans(boolean b) {
		kMeans = b;
	}

	public void setSmooth(boolean b) {
		smooth = b;
	}

	public void setLimited(boolean b) {
		limited = b;
	}

	public ColoredVector[] getTeachers() {
		return teachers;
	}
	
	public ColoredVector[] getMeans(){
		return means;
	}

	public int[] getUniqueColors() {
		return imageColors.getIntColors();
	}

	public void setNext(String arg){
		argNextImage = arg;
	}

	public ColoredVector[] getInputs(){
		return inputs;
	}

	public void setDrawTeacher(boolean b) {
		drawTeacher = b;
	}

}
