/*
 * Plots colour vectors on a two-dimensional projection of their three coordinates and lets one
 * teacher vector be moved step by step. setTeachers builds the teachers and, when limited, their
 * circumcenter and edge midpoints. setInputs, setInputColors and addMean supply the points to
 * plot. draw paints everything through toPoint into the image that getImage returns, and setView
 * chooses which pair of coordinates is shown. setTeachers must run before draw, because draw
 * always reads the teachers array.
 */
package jp.quadevex.sos.kmeans;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import jp.quadevex.sunday.Sunday;

public class ColorDistribution{
		
	private static final int DIM = 3;
	private BufferedImage imp;
	/**
	 * Pixels per colour-space unit. The constructor sets it to 4, so axis is 200, the image is 400
	 * by 400 and one move step (delta) is 0.25 units.
	 */
	private int magnification;
	private double delta;
	private int axis;
	private int currentView;
	private int operatingTeacher;

	// setting flags
	private boolean limited = true;
	
	/**
	 * Pixel origin for each view. View 0 centres both axes. Views 1 and 2 put horizontal zero at
	 * the left edge and vertical zero at mid-height.
	 */
	private int[][] complements;
	private ColoredVector[] inputs;
	private int[] inputColors;
	private ColoredVector circumcenter;
	private ColoredVector[] middlePoint;
	private ColoredVector[] teachers;
	/**
	 * Snapshots from addMean, which draw reads in blocks of teachers.length: entry i*n+j is
	 * teacher j's mean at step i.
	 */
	private ArrayList<ColoredVector> means;

	private static final Color BACKGROUND = new Color(115, 115, 115);
	/**
	 * For each view, the two coordinates mapped to the horizontal and vertical screen axes; each
	 * view leaves out the coordinate with its own number.
	 */
	private static int[][] indices = new int[DIM][];
	
	static{
		indices[0] = new int[]{1, 2};
		indices[1] = new int[]{0, 2};
		indices[2] = new int[]{0, 1};
	}
		
	public ColorDistribution(){
		magnification = 4;
		delta = 1.0 / magnification;
		axis = magnification * 50;
		imp = new BufferedImage(axis * 2, axis * 2, BufferedImage.TYPE_INT_RGB);
		complements = new int[DIM][];
		complements[0] = new int[]{axis, axis};
		complements[1] = new int[]{0, axis};
		complements[2] = new int[]{0, axis};
		currentView = 1;
		means = new ArrayList<ColoredVector>();
	}

	void setInputs(ColoredVector[] cps){
		inputs = cps;
	}
	
	void addMean(ColoredVector[] cvs){
		for( int i=0; i<cvs.length; i++ ){
			means.add(cvs[i].copy());
		}
	}

	/**
	 * Needs at least three teachers and uses the first three. The circumcenter uses barycentric
	 * weights sin 2A, sin 2B and sin 2C, each angle being acos of the cosine that theta returns;
	 * an equilateral triangle gives equal weights and so the centroid. Lines from the circumcenter
	 * to the edge midpoints lie on the perpendicular bisectors between teacher pairs.
	 */
	private void createVoronoi(){
		if( !limited ){
			return;
		}
		
		double[] p1 = teachers[0].getLocation();
		double[] p2 = teachers[1].getLocation();
		double[] p3 = teachers[2].getLocation();
		
		double sinA = Math.sin(2 * Math.acos(theta(p1, p2, p3)));
		double sinB = Math.sin(2 * Math.acos(theta(p2, p3, p1)));
		double sinC = Math.sin(2 * Math.acos(theta(p3, p1, p2)));
		
		double[] loc = new double[DIM];
		double denom = 1.0 / (sinA + sinB + sinC);
		for( int i=0; i<loc.length; i++ ){
			loc[i] = (sinA * p1[i] + sinB * p2[i] + sinC * p3[i]) * denom;
		}
		
		circumcenter = new ColoredVector(loc); 
		
		middlePoint = new ColoredVector[3];
		middlePoint[0] = findMiddlePoint(p1, p2);
		middlePoint[1] = findMiddlePoint(p2, p3);
		middlePoint[2] = findMiddlePoint(p3, p1);
	}
	
	private ColoredVector findMiddlePoint(double[] p1, double[] p2) {
		double[] p = new double[DIM];
		for( int i=0; i<DIM; i++ ){
			p[i] = (p1[i] + p2[i]) / 2;
		}
		return new ColoredVector(p); 
	}
	
	/**
	 * Returns the cosine of the angle at p1 between the edges to p2 and p3, not the angle itself;
	 * if either edge has zero length the result is NaN.
	 */
	private double theta(double[] p1, double[] p2, double[] p3){
		double[] vec1 = new double[DIM];
		double[] vec2 = new double[DIM];
		for( int i=0; i<DIM; i++ ){
			vec1[i] = p2[i] - p1[i];
			vec2[i] = p3[i] - p1[i];
		}
		double result = 0;
		for( int i=0; i<DIM; i++ ){
			result += vec1[i] * vec2[i];
		}
		result /= calcLength(vec1) * calcLength(vec2);
		
		return result;
	}

	private double calcLength(double[] p){
		double result = 0;
		
		for( int i=0; i<p.length; i++ ){
			result += p[i] * p[i];
		}
		
		return Math.sqrt(result);
	}
	
	void draw(){
		Graphics g = imp.getGraphics();
		g.setColor(BACKGROUND);
		g.fillRect(0, 0, imp.getWidth(), imp.getHeight());
		g.setColor(Color.black);
		g.drawLine(0, axis, imp.getWidth(), axis);
		int axisX = complements[currentView][0];
		g.drawLine(axisX, 0, axisX, imp.getHeight());
		
		if( inputs != null ){
			int c;
			// With no colour list each point uses its own colour; otherwise inputColors must be at
			// least as long as inputs.
			boolean b = (inputColors == null);
			for( int i=0; i<inputs.length; i++ ){
				c = b ? inputs[i].getColor() : inputColors[i];
				g.setColor(new Color(c));
				int[] p = toPoint(inputs[i]);
				g.fillRect(p[0] - 1, p[1] - 1, 2, 2);
			}
		}
		
		if( (limited) && (circumcenter != null)){
			g.setColor(Color.pink);
			int[] p1, p2;
			int n = middlePoint.length;
			for (int i = 0; i < n; i++) {
				p1 = toPoint(teachers[i]);
				p2 = toPoint(teachers[(i + 1) % n]);
				g.drawLine(p1[0], p1[1], p2[0], p2[1]);
			}
			
			g.setColor(Color.red);
			for (int i = 0; i < n; i++) {
				p1 = toPoint(circumcenter);
				p2 = toPoint(middlePoint[i]);
				g.drawLine(p1[0], p1[1], p2[0], p2[1]);
			}
		}

		// Teachers
		int nTeachers = teachers.length;
		// Integer division, so a partial block at the end of means is not drawn.
		int nMeans = means.size() / nTeachers;
		int[] p1, p2;
		ColoredVector cv;
		Color c;
		for (int j = 0; j < nTeachers; j++) {
			p1 = drawBox((Graphics2D) g, teachers[j], Color.white);
			for (int i = 0; i < nMeans; i++) {
				cv = means.get(i * nTeachers + j);
				c = (cv.isLimited()) ? Color.red : Color.black;
				p2 = drawBox((Graphics2D) g, cv, c);
				g.setColor(Color.black);
				g.drawLine(p1[0], p1[1], p2[0], p2[1]);
				// The trail continues from this mean, so lines join successive snapshots of one
				// teacher.
				p1[0] = p2[0];
				p1[1] = p2[1];
			}
		}
	}

	private int[] drawBox(Graphics2D g, ColoredVector cv, Color c) {
		int[] p1 = toPoint(cv);
		
		g.setColor(new Color(cv.getColor()));
		g.fillRect(p1[0] - BOX_SIZE, p1[1] - BOX_SIZE, TWICE, TWICE);
		
		g.setColor(c);
		g.drawRect(p1[0] - BOX_SIZE, p1[1] - BOX_SIZE, TWICE, TWICE);
		
		return p1;
	}
	
	/**
	 * Scales the two chosen coordinates, truncates them to int and shifts them by the view's
	 * origin; the vertical one is negated because screen y grows downward. For view 0 and location
	 * (50, 10, -20): x = 10*4 + 200 = 240, y = 20*4 + 200 = 280.
	 */
	private int[] toPoint(ColoredVector cp){
		double[] p = cp.getLocation();
		int[] result = new int[2]; 
		result[0] = (int) (p[indices[currentView][0]] * magnification) + complements[currentView][0];
		result[1] = (int) (-p[indices[currentView][1]] * magnification) + complements[currentView][1];
		return result;
	}

	public void setLimited(boolean b){
		limited = b;
	}

	public void setView(int index){
		currentView = index;
	}

	public void setTeachers(int[] colors){
		teachers = new ColoredVector[colors.length];
		for( int i=0; i<teachers.length; i++ ){
			teachers[i] = new ColoredVector(colors[i]);
		}
		createVoronoi();
	}

	private static final int BOX_SIZE = 5;
	private static final int TWICE = BOX_SIZE * 2;
	
	/**
	 * Edits the selected teacher's location array in place along the screen axis index, then
	 * recomputes its packed colour and the bisector geometry.
	 */
	private void moveTeacher(int index, double delta){
		ColoredVector cv = teachers[operatingTeacher];
		double[] p = cv.getLocation();
		p[indices[currentView][index]] += delta;
		cv.calcColor();
		createVoronoi();
		Sunday.invoke();
	}

	public void increaseX(){
		moveTeacher(0, delta);
	}

	public void decreaseX(){
		moveTeacher(0, -delta);
	}

	public void increaseY(){
		moveTeacher(1, delta);
	}

	public void decreaseY(){
		moveTeacher(1, -delta);
	}
	
	public int getOperatingTeacher() {
		return operatingTeacher;
	}
	
	public void setOperatingMean(int i) {
		operatingTeacher = i;
	}

	public ColoredVector getChangedTeacher() {
		return teachers[operatingTeacher];
	}

	public ColoredVector[] getTeachers() {
		return teachers;
	}

	public void setInputColors(int[] cs) {
		inputColors = cs;
	}

	public void clearMeans() {
		means.clear();
	}

	public Image getImage(){
		return imp;
	}

}
