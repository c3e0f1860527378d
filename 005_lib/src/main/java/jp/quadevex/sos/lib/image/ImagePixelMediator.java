/*
 * Moves pixel data between AWT images and arrays in both directions, using only static methods.
 * Writers fill a new BufferedImage's raster in row-major order from packed ints, per-pixel sample
 * arrays or gray bytes. The packed-int writers first turn each value into a sample array through
 * IntRGB, then share the raster-filling toImage. Readers grab packed pixels with PixelGrabber or
 * return a raster's backing byte or int array.
 */
package jp.quadevex.sos.lib.image;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.PixelGrabber;
import java.awt.image.WritableRaster;

import jp.quadevex.sos.graphics.colorspace.IntRGB;

/**
 * Static methods for coversion from Image to Pixels and Pixels to Image of BufferedImage.
 */
public class ImagePixelMediator{

	public static BufferedImage toImage(int[] pixels, int width, int height){
		BufferedImage bi = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_RGB);
		int[][] rgb = convertToRGBArray(pixels);
		toImage(rgb, bi);
		return bi;    
	}

	public static BufferedImage toImage(int[][] pixels, Dimension size){
		return toImage(pixels, size.width, size.height);
	}

	public static BufferedImage toAlphaImage(int[] pixels, int width, int height){
		BufferedImage bi = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_ARGB);
		int[][] rgb = convertToRGBArray(pixels);
		toImage(rgb, bi);
		return bi;    
	}

	public static BufferedImage toAlphaImage(int[][] pixels, int width, int height){
		BufferedImage bi = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_ARGB);
		toImage(pixels, bi);
		return bi;    
	}
 
	private static int[][] convertToRGBArray(int[] pixels){
		int[][] rgb = new int[pixels.length][];
		IntRGB converter = new IntRGB();
		for (int i = 0; i < rgb.length; i++){
			rgb[i] = converter.toRGB(pixels[i]);
		}
		return rgb;
	}

	public static void toImage(int[][] pixels, BufferedImage bi){ 
		WritableRaster wr = bi.getRaster();
		int index = 0;
		// Consumes pixels row by row with x fastest, so pixels needs width*height entries, each
		// holding one sample per raster band.
		for (int y = 0; y < wr.getHeight(); y++){
			for(int x = 0; x < wr.getWidth(); x++){
				wr.setPixel(x, y, pixels[index]);
				index++;
			}
		}
	} 

	public static BufferedImage toImage(int[][] pixels, int width, int height){
		BufferedImage bi = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_RGB);
		toImage(pixels, bi);
		return bi;    
	}

	public static BufferedImage toImage(byte[] pixels, int width, int height){
		BufferedImage bi = new BufferedImage(width, height,
				BufferedImage.TYPE_BYTE_GRAY);
		WritableRaster wr = bi.getRaster();
		int index = 0;
		for (int y = 0; y < height; y++){
			for(int x = 0; x < width; x++){
				// Masking turns the signed byte into 0..255, so byte -1 is stored as 255.
				wr.setSample(x, y, 0, pixels[index]&0xff);
				index++;
			}
		}
		return bi;    
	}

	public static int[][] toPixelArray(BufferedImage img){
		DataBuffer buffer = img.getRaster().getDataBuffer();
		int nBand = img.getRaster().getNumBands();
		// Bands are read as consecutive interleaved bytes: a 4x2 image with 3 bands has 24 bytes
		// and yields 8 rows of 3.
		int size = buffer.getSize()/nBand;
		int[][] result = new int[size][nBand];
		// Only byte-backed rasters pass this cast; any other raster throws ClassCastException.
		byte[] data = ((DataBufferByte)buffer).getData();
		for (int i = 0; i < size; i++){
			int index = i * nBand;
			for (int j = 0; j < nBand; j++){
				result[i][j] = data[index + j] & 0xff;
			}
		}
		return result;
	}

	public static int[] toPixels(Image img) {
		int w = img.getWidth(null);
		int h = img.getHeight(null);
		int[] pixels = new int[w * h];
		// A scan size of w makes the result row-major, with pixel (x, y) at x + y*w in the default
		// ARGB packing.
		PixelGrabber pg = new PixelGrabber(img, 0, 0, w, h, pixels, 0, w);
		try {
			pg.grabPixels();
		} catch (Exception e) {
			e.printStackTrace();
			// If grabPixels throws, the method returns null, so callers must check for it.
			return null;
		}
		return pixels;
	}

	/**
	 * Grabs only the rectangle; pixel (rect.x + i, rect.y + j) lands at i + j*rect.width.
	 */
	public static int[] toPixelsInt(Image img, Rectangle rect) {
		int[] pixels = new int[rect.width*rect.height];
		PixelGrabber pg = new PixelGrabber(
				img, rect.x, rect.y,
				rect.width, rect.height,
				pixels,0,rect.width);
		try {
			pg.grabPixels();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return pixels;
	}

	public static BufferedImage toImageGray(int[] data,
			int width, int height){
		BufferedImage bi = new BufferedImage(width, height,
				BufferedImage.TYPE_BYTE_GRAY);
		WritableRaster wr = bi.getRaster();
		int index = 0;
		for (int y = 0; y < height; y++){
			for(int x = 0; x < width; x++){
				// Values are written as-is into the single 8-bit gray band, so they are expected
				// in 0..255.
				wr.setSample(x, y, 0, data[index]);
				index++;
			}
		}
		return bi;
	}

	public static byte[] toPixelsByte(Image img) {
		DataBuffer buffer =
			((BufferedImage)img).getRaster().getDataBuffer();
		// Returns the raster's own array, so writes to it change the image; the image must be a
		// byte-backed BufferedImage.
		return ((DataBufferByte)buffer).getData();
	}

	public static int[] toPixelsInt(BufferedImage img) {
		DataBuffer buffer =
			img.getRaster().getDataBuffer();
		// Works like the byte version, for int-backed rasters such as TYPE_INT_RGB.
		return (((DataBufferInt)buffer).getData()); 
		}
}
