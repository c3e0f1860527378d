/*
 * Builds a color palette from an array of pixels. makeHistogram counts the pixels of each 24-bit
 * color into a map, and setupFromMap copies that map into parallel ascending color and count
 * arrays. LabeledImage then looks each pixel up in those colors to fill the pixel color table.
 * makeHistogram adds to whatever map it is given, so makeMap can gather counts over several files.
 */
package jp.quadevex.sos.lib.image;

import java.awt.Image;
import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jp.quadevex.sos.lib.io.SOSImageIO;

public class ImageColors {

	private int[] intColors = new int[0];
	private int[] histogram = new int[0];
	private int[] labels;
	private int[] pixelColorTable = new int[0];

	/**
	 * Counts the colors of pixels: afterwards getIntColors holds them sorted, getHistogram the
	 * pixel count of each, and getPixelColorTable each pixel's index into them.
	 */
	public void init(int[] pixels){
		TreeMap<Integer, Integer> map = new TreeMap<Integer, Integer>();
		makeHistogram(pixels, map);
		setupFromMap(map);
		// The pixels are laid into an image one row high, so LabeledImage can read them back and
		// binary-search each one in intColors.
		LabeledImage image = new LabeledImage(ImagePixelMediator.toImage(pixels, pixels.length, 1));
		image.makePixelsColorsTable(this);
		pixelColorTable = image.getPixelColorTable();
	}

	public int[] getPixelColorTable(){
		return pixelColorTable;
	}

	public int[] getIntColors(){
		return intColors;
	}
	public void setIntColors(int[] colors){
		intColors = colors;
	}

	public int[] getHistogram(){
		return histogram;
	}
	public void setHistogram(int[] h){
		histogram = h;
	}


	public void setupFromMap(TreeMap<Integer, Integer> map){
		// The arrays are reused only when intColors already has map.size() entries. TreeMap
		// iterates keys in ascending order, which keeps intColors sorted for the binary search.
		if (intColors.length != map.size()){
			intColors = new int[map.size()];
			histogram = new int[map.size()];
		}
		Set<Integer> keys = map.keySet();
		int count = 0;
		for (Integer i: keys){
			intColors[count] = i.intValue();
			histogram[count] = map.get(i).intValue();
			count++;
		}
	}

	public void makeMap(File file, Map<Integer, Integer> map){
		Image img = SOSImageIO.readImage(file);
		if (img != null){
			int[] pixels = ImagePixelMediator.toPixels(img);
			makeHistogram(pixels, map);
		}
	}

	public void makeHistogram(int[] pixels, Map<Integer, Integer> map){
		for (int pi = 0; pi < pixels.length; pi++){
			// Alpha is dropped, so 0xff102030 and 0x00102030 are counted as the one color
			// 0x102030.
			int key = pixels[pi] & 0xffffff;
			Integer value = map.get(key);
			int newValue = value == null? 1: (value.intValue() + 1);
			map.put(key, newValue);
		}
	}
	public void setLabels(int[] labels){
		this.labels = labels;
	}
	public int[] getLabels(){
		return labels;
	}

}
