/*
 * Holds a point in the three-coordinate space used by the CIELab converter, together with its
 * packed RGB colour, and provides the in-place arithmetic the clustering code needs. setColor sets
 * the location from a colour, and calcColor sets the colour from the location. add, divide and
 * clear change only the location, so callers run calcColor afterwards.
 */
package jp.quadevex.sos.kmeans;

import java.util.Arrays;

import jp.quadevex.sos.graphics.colorspace.CIELab;
import jp.quadevex.sos.graphics.colorspace.IntRGB;

public class ColoredVector{

	static private CIELab cielab = new CIELab();
	static private IntRGB intrgb = new IntRGB();

	private double[] location;
	private int color;

	private boolean limited = false;
	
	public ColoredVector(){
		location = new double[3];
	}

	/**
	 * Keeps the passed array itself, so later changes to that array move this vector.
	 */
	public ColoredVector(double[] loc){
		location = loc;
		calcColor();
	}

	public ColoredVector(int color){
		this();
		setColor(color);
	}

	public void calcColor(){
		int[] rgb = cielab.toRGB(location);
		// A location outside the RGB gamut gives components past 0..255: clip them before packing.
		for( int i=0; i<rgb.length; i++ ){
			rgb[i] = Math.max(0, Math.min(255, rgb[i]));
		}
		color = intrgb.fromRGB(rgb);
	}

	public void setColor(int intRGB){
		int[] rgb = intrgb.toRGB(intRGB);
		location = cielab.fromRGB(rgb);
		color = intRGB;
	}

	public void clear(){
		Arrays.fill(location, 0);
	}

	public double[] getLocation(){
		return location;
	}

	public int getColor(){
		return color;
	}

	public void divide(double d){
		for( int i=0; i<location.length; i++ ){
			location[i] /= d;
		}
	}

	/**
	 * Copies as many entries as this location holds, so the two lengths must match.
	 */
	public void copyFrom(ColoredVector src){
		System.arraycopy(src.location, 0, location, 0, location.length);
		color = src.color;
		limited = src.limited;
	}

	public ColoredVector copy(){
		ColoredVector result = new ColoredVector();
		result.copyFrom(this);
		return result;
	}
	
	/**
	 * Returns the squared Euclidean distance, without a square root; locations that differ by (3,
	 * 4, 0) give 25.
	 */
	public double calcNorm(ColoredVector another){
		double result = 0;
		
		double d;
		for( int y=0; y<3; y++ ){
			d = location[y] - another.location[y];
			result += d * d; 
		}
		
		return result;
	}

	public void add(ColoredVector cp){
		for( int i=0; i<location.length; i++ ){
			location[i] += cp.location[i];
		}
	}
	
	public void add(ColoredVector cp, double weight){
		for( int i=0; i<location.length; i++ ){
			location[i] += cp.location[i] * weight;
		}
	}
	
	
	public double[] diff(ColoredVector another){
		double[] result = new double[3];
		for( int i=0; i<location.length; i++ ){
			result[i] = location[i] - another.location[i];
		}
		
		return result;
	}

	public void setLimited(boolean b){
		limited = b;
	}

	public boolean isLimited(){
		return limited;
	}

}
