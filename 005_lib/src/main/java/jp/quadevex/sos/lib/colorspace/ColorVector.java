package jp.quadevex.sos.lib.colorspace;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;

import jp.quadevex.sos.lib.math.MathMatrix;
import jp.quadevex.sos.lib.math.MathVector;

/**
 * Static color conversions. RGB arrays hold 0-255 levels, and packed ints are 0xRRGGBB with the
 * top byte ignored. The L*a*b* and XYZ conversions share static work fields, so they must not run
 * on several threads at once.
 */
public final class ColorVector {
	public final static int		dim = 3;
	
	//constants for the L*a*b* conversion
	private final static double	at = 1.0/3.0;
	/**
	 * The exponent 1/2.4 that invsRGB uses to gamma-encode linear values.
	 */
	private final static double	atf = 0.41666666666666666666666666666666666667;	//5.0/12.0
	private final static double	co = 4.0/29.0;
	
	
	//lookup tables for RGB -> LAB
	private static double[]	cubeRoot  = new double[10891];
	private static double[]	sRGB      = new double[256];

	//shared work variables for the conversions
	private static int[]	tempRGB = new int[3];
	private static double	x, y, z, yyn, f;

	//==================================================================================
	static {
		// Levels 0-10 take the linear part, i/255/12.92, since 255*12.92 = 3294.6.
		for (int i=0; i<11; i++) {
			sRGB[i] = i / 3294.6;
		}
		for (int i=11; i<256; i++) {
			sRGB[i] = Math.pow((i/255.0 + 0.055)/1.055, 2.4);
		}
		for (int i=0; i<cubeRoot.length; i++) {
			cubeRoot[i] = Math.pow(i/10000.0, at);
		}
	}

	//==================================================================================
	//RGB -> int
	public static int[] RGBtoInt(int[][] rgbs) {
		int[] result = new int[rgbs.length];
		for (int i=0; i<result.length; i++) {
			result[i] = RGBtoInt(rgbs[i]);
		}
		return(result);
	}
	
	public static int RGBtoInt(int[] rgb) {
		// Adds instead of ORing, so each component must be 0-255 or it spills into its neighbor.
		// For example, {255,128,0} gives 0xff8000.
		return((rgb[0] << 16) + (rgb[1] << 8) + rgb[2]);
	}
	
	//int -> RGB
	public static int[] intToRGB(int value) {
		int[] result = new int[3];
		// Masking first drops the alpha byte, so each result is 0-255 even for negative values.
		result[0] = (value & 0x00ff0000) >> 16;
		result[1] = (value & 0x0000ff00) >>  8;
		result[2] =  value & 0x000000ff;
		return(result);
	}
	
	public static void intToRGB(int value, int[] result) {
		result[0] = (value & 0x00ff0000) >> 16;
		result[1] = (value & 0x0000ff00) >>  8;
		result[2] =  value & 0x000000ff;
	}

	//==================================================================================
	/**
	 * Splits packed int pixels into RGB components.
	 * @param data packed RGB pixels
	 * @param result RGB components per pixel
	 */
	public final static void getRGB(int[] data, int[][] result) {
		int pn;
		
		for (pn=0; pn<data.length; pn++) {
			result[pn][0] = (data[pn] & 0x00ff0000)>>16;
			result[pn][1] = (data[pn] & 0x0000ff00)>>8;
			result[pn][2] =  data[pn] & 0x000000ff;
		}
	}
	public final static void getRGB(int[] data, double[][] result) {
		int pn;
		
		for (pn=0; pn<data.length; pn++) {
			result[pn][0] = (data[pn] & 0x00ff0000)>>16;
			result[pn][1] = (data[pn] & 0x0000ff00)>>8;
			result[pn][2] =  data[pn] & 0x000000ff;
		}
	}
	
	/**
	 * Converts packed int pixels to L*a*b* values.
	 * @param data packed RGB pixels
	 * @param result L*a*b* values per pixel
	 */
	public final static void getLAB(int[] data, double[][] result) {
		int pn;

		for (pn=0; pn<data.length; pn++) {
			tempRGB[0] = (data[pn] & 0x00ff0000) >> 16;
			tempRGB[1] = (data[pn] & 0x0000ff00) >>  8;
			tempRGB[2] =  data[pn] & 0x000000ff;
			
			RGBtoLAB(tempRGB, result[pn]);
		}
	}

	/**
	 * Converts one RGB pixel to L*a*b*.
	 * @param rgb RGB components
	 * @param lab L*a*b* values
	 */
	public final static void RGBtoLAB(int[] rgb, double[] lab) {
		RGBtoXYZ(rgb);

		yyn = fLAB(y);	//make sure to calculate this first.
		lab[0] = 116.0    * yyn - 16.0;
		lab[1] = 500.0    * (fLAB(x) - yyn);
		lab[2] = 200.0    * (yyn - fLAB(z));
	}
	public final static void RGBtoLAB(int[] rgb, int[] lab) {
		RGBtoXYZ(rgb);

		yyn = fLAB(y);
		lab[0] = (int)Math.round(116.0*yyn-16.0);
		lab[1] = (int)Math.round(500.0*(fLAB(x)-yyn));
		lab[2] = (int)Math.round(200.0*(yyn- fLAB(z)));
	}
	
	/**
	 * Converts RGB values to L*a*b*.
	 * @param rgb RGB components
	 * @return L*a*b* values
	 */
	public final static double[] RGBtoLAB(double[] rgb) {
		double[] lab = new double[3];

		RGBtoXYZ(rgb);

		yyn = fLAB(y);	//make sure to calculate this first.
		lab[0] = 116.0 * yyn - 16.0;
		lab[1] = 500.0 * (fLAB(x) - yyn);
		lab[2] = 200.0 * (yyn - fLAB(z));
		
		return (lab);
	}

	//RGB -> XYZ, storing the result in x, y, z
	private final static void RGBtoXYZ(int[] rgb) {
		// White (255,255,255) gives x=0.9505, y=1.0, z=1.089, the largest values fLAB looks up.
		x = 0.4124 * sRGB[rgb[0]] + 0.3576 * sRGB[rgb[1]] + 0.1805 * sRGB[rgb[2]];
		y = 0.2126 * sRGB[rgb[0]] + 0.7152 * sRGB[rgb[1]] + 0.0722 * sRGB[rgb[2]];
		z = 0.0193 * sRGB[rgb[0]] + 0.1192 * sRGB[rgb[1]] + 0.9505 * sRGB[rgb[2]];
	}
	private final static void RGBtoXYZ(double[] rgb) {
		x = 0.4124 * RGBtoSRGB(rgb[0]) + 0.3576 * RGBtoSRGB(rgb[1]) + 0.1805 * RGBtoSRGB(rgb[2]);
		y = 0.2126 * RGBtoSRGB(rgb[0]) + 0.7152 * RGBtoSRGB(rgb[1]) + 0.0722 * RGBtoSRGB(rgb[2]);
		z = 0.0193 * RGBtoSRGB(rgb[0]) + 0.1192 * RGBtoSRGB(rgb[1]) + 0.9505 * RGBtoSRGB(rgb[2]);
	}

	//gamma-encoded RGB level (0-255) -> linear
	private final static double RGBtoSRGB(double rgb)  {
		// Takes a 0-255 level, not 0-1. Levels up to 10.0164 use the linear part.
		return ((rgb <= 10.0164) ? (rgb / 3294.6) : Math.pow( (rgb / 255.0 + 0.055) / 1.055, 2.4));
	}

	/**
	 * Converts one L*a*b* pixel to RGB.
	 * @param lab L*a*b* values
	 * @param rgb RGB components
	 */
	public final static void LABtoRGB(double[] lab, int[] rgb) {
		double RR, GG, BB;
		
		yyn = (lab[0] + 16.0) / 116.0;
		x = invfLAB( lab[1] / 500.0 + yyn );
		y = invfLAB( yyn );
		z = invfLAB( yyn - lab[2] / 200.0 );

		RR =  3.2406 * x - 1.5372 * y - 0.4986 * z;
		GG = -0.9689 * x + 1.8758 * y + 0.0415 * z;
		BB =  0.0557 * x - 0.2040 * y + 1.0570 * z;

		rgb[0] = invsRGB(RR);
		rgb[1] = invsRGB(GG);
		rgb[2] = invsRGB(BB);
	}
	public final static void LABtoRGB(int[] lab, int[] rgb) {
		double RR, GG, BB;
		
		yyn = (lab[0] + 16.0) / 116.0;
		x = invfLAB( lab[1] / 500.0 + yyn );
		y = invfLAB( yyn );
		z = invfLAB( yyn - lab[2] / 200.0 );

		RR =  3.2406 * x - 1.5372 * y - 0.4986 * z;
		GG = -0.9689 * x + 1.8758 * y + 0.0415 * z;
		BB =  0.0557 * x - 0.2040 * y + 1.0570 * z;

		rgb[0] = invsRGB(RR);
		rgb[1] = invsRGB(GG);
		rgb[2] = invsRGB(BB);
	}

	//==================================================================================
	//f() of L*a*b*, cube root taken from the table
	private final static double fLAB(double v) {
		// The lookup truncates, e.g. v=0.5 reads index 5000 (0.7937). A v above 1.089 runs past
		// the table.
		if (v > 0.008856) {
			f = cubeRoot[(int)(v*10000.0)];
		} else {
			f = 7.787*v+co;
		}
		return(f);
	}

	//inverse of f()
	private final static double invfLAB(double v) {
		if (v > 0.2068927064827586) {
			f = v*v*v;
		} else {
			f = (v-co)/7.787;
		}
		return(f);
	}

	//linear -> gamma-encoded RGB level, clamped to 0-255
	private final static int invsRGB(double v) {
		int result;

		if (v > 0.0031308) {
			f = 1.055*Math.pow(v, atf)-0.055;
		} else {
			f = 12.92*v;
		}
		// Clamped, so out-of-gamut L*a*b* gives the nearest channel value. v=1.0 gives 1.055-0.055
		// = 1, i.e. 255.
		result = (int)Math.round(255.0*f);
		
		if (result < 0) result = 0;
		else if (255 < result) result = 255;
		
		return(result);
	}
		
	//==================================================================================
	/**
	 * Converts one RGB pixel to YIQ.
	 * @param rgb RGB components
	 * @param yiq YIQ values
	 */
	public final static void RGBtoYIQ(int[] rgb, double[] yiq) {
		yiq[0] = +0.299*rgb[0] + 0.587*rgb[1] + 0.114*rgb[2];
		yiq[1] = +0.596*rgb[0] - 0.274*rgb[1] - 0.322*rgb[2];
		yiq[2] = +0.211*rgb[0] - 0.522*rgb[1] + 0.311*rgb[2];
	}
	/**
	 * Computes the luminance of one RGB pixel.
	 * @param rgb RGB components
	 * @return luminance
	 */
	public final static int RGBtoL(int[] rgb) {
		return((int)Math.round(0.299*rgb[0] + 0.587*rgb[1] + 0.114*rgb[2]));
	}

	/**
	 * Computes the luminance of packed int RGB pixels.
	 * @param intRGB packed RGB pixels
	 */	
	public final static int[] intRGBtoL(int[] intRGB) {
		int[] luminance = new int[intRGB.length];
		int[] rgb = new int[3];
		
		for (int i=0; i<intRGB.length; i++) {
			rgb[0] = (intRGB[i] & 0x00ff0000) >> 16;
			rgb[1] = (intRGB[i] & 0x0000ff00) >>  8;
			rgb[2] =  intRGB[i] & 0x000000ff;
			// Truncates, whereas RGBtoL rounds, so the two can differ by one.
			luminance[i] = (int)(0.299*rgb[0] + 0.587*rgb[1] + 0.114*rgb[2]);
		}
		return(luminance);
	}

	/**
	 * Weighted sum of the RGB components plus an offset, clamped to 0-255.
	 * @param rgb RGB components
	 * @param r weight of R
	 * @param g weight of G
	 * @param b weight of B
	 * @param c offset
	 * @return clamped value
	 */
	public final static int RGBtoAny(int[] rgb, double r, double g, double b, int c) {
		// The offset c is added after rounding, and then the sum is clamped to 0-255.
		int result = c + (int)Math.round(r*rgb[0] + g*rgb[1] + b*rgb[2]);
		
		if (result < 0)     result = 0;
		if (result > 255) result = 255;

		return(result);
	}
	
	//==================================================================================
	public static int mixtureToInt(int[] color1, int[] color2, double mr) {
		// mr weights color1, so mr=0.25 gives 0.25*color1+0.75*color2, truncated. An mr outside
		// 0-1 can push a channel past 0-255 into the next byte. Alpha is always 0xff.
		int r = (int)(color1[0]*(   mr) + color2[0]*(1.0-mr));
		int g = (int)(color1[1]*(   mr) + color2[1]*(1.0-mr));
		int b = (int)(color1[2]*(   mr) + color2[2]*(1.0-mr));
		return (0xff000000 | (r<<16) | (g<<8) | b);
	}
	//==================================================================================
	public static double[] colorToLoc(double[] input, double[][] eigenVec) {
		double[] loc = new double[2];
		// Projects onto rows 0 and 1 of eigenVec, which must match the input's length.
		loc[0] = MathVector.dot(eigenVec[0], input);
		loc[1] = MathVector.dot(eigenVec[1], input);
		return (loc);
	}

	public static double[] colorToLoc(int[] input, double[][] eigenVec) {
		double[] loc = new double[2];
		loc[0] = MathVector.dot(eigenVec[0], input);
		loc[1] = MathVector.dot(eigenVec[1], input);
		return (loc);
	}
	
	public static double[][] colorToLoc(double[][] input, double[][] eigenVec) {
		double[][] covMx = MathVector.covariance(input);
		// eigenVec is handed to eigenJacobi before its rows are used. The result is 2 x n, with
		// rows 0 and 1 holding each pixel's two coordinates.
		MathMatrix.eigenJacobi(covMx, eigenVec);

		double[][] loc = new double[2][input.length];
		for (int pn=0; pn<input.length; pn++) {
			loc[0][pn] = MathVector.dot(eigenVec[0], input[pn]);
			loc[1][pn] = MathVector.dot(eigenVec[1], input[pn]);
		}

		return (loc);
	}


	public static int[][] colorToLoc(int[][] input, double[][] eigenVec) {
		double[][] covMx = MathVector.covariance(input);
		MathMatrix.eigenJacobi(covMx, eigenVec);
			
		int[][] loc = new int[2][input.length];
		for (int pn=0; pn<input.length; pn++) {
			loc[0][pn] = (int)Math.round(MathVector.dot(eigenVec[0], input[pn]));
			loc[1][pn] = (int)Math.round(MathVector.dot(eigenVec[1], input[pn]));
		}

		return (loc);
	}

	//======================================================================
	/////////////////////////
	//// accessory method
	/////////////////////////
	public static Color invert(Color color) {
		return (new Color(255-color.getRed(), 255-color.getGreen(), 255-color.getBlue()));
	}
	
	public static String toString(int[] rgb) {
		StringBuilder sb = new StringBuilder(String.valueOf(rgb[0])).append(",").
											append(rgb[1]).append(",").
											append(rgb[2]);
		return(sb.toString());
	}	
	
	//collects the distinct pixel values; cluster[pn] gets the index of pixel pn's value
	public static ArrayList makeCluster(int[] pixels, int[] cluster) {
		ArrayList<Integer> colorArray = new ArrayList<Integer>();

		for (int pn=0; pn<pixels.length; pn++) {
			int index=0;
			for ( ; index<colorArray.size(); index++) {
				if (colorArray.get(index).equals(new Integer(pixels[pn]))) break;
			}
			if (index == colorArray.size()) colorArray.add(new Integer(pixels[pn]));
			cluster[pn] = index;
		}
		return (colorArray);
	}
	
	//replaces each color in random with the data color nearest to it in L*a*b*
	public static void findNearestColor(int[] data, int[][] random) {
		double[][] randomD = new double[random.length][3];
		for (int n=0; n<random.length; n++) RGBtoLAB(random[n], randomD[n]);

		int[] rgb = new int[3];
		double[] lab = new double[3];
		int[] m = new int[random.length];
		double[] sentinel = new double[random.length];
		Arrays.fill(sentinel, 99999999.0);

		for (int i=0; i<data.length; i++) {
			intToRGB(data[i], rgb);
			RGBtoLAB(rgb, lab);
						
			for (int n=0; n<random.length; n++) {
				double norm = MathVector.norm(lab, randomD[n]);
				if (norm < sentinel[n]) {
					sentinel[n] = norm;
					m[n] = i;
				}
			}
		}

		for (int n=0; n<random.length; n++) {
			// Builds a new array per entry, so rows shared with the caller are replaced, not
			// written into.
			int[] rgba = new int[3];
			intToRGB(data[m[n]], rgba);
			random[n] = rgba;
		}
	}
}
