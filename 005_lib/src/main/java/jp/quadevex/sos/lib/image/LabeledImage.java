/*
 * Keeps an image's pixels together with two per-pixel arrays sized by the neighbor: an index into
 * an ImageColors palette and a label. setImage or setFile reads the pixels and resizes through
 * setSize. makePixelsColorsTable then fills the color indexes, and setLabels turns them into
 * labels through a per-color table. createImage and getLabelCount read the labels back, and a
 * label below zero marks an unlabeled pixel.
 */
package jp.quadevex.sos.lib.image;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import jp.quadevex.sos.lib.io.SOSImageIO;
import jp.quadevex.sos.lib.morphology.connection.AbstractNeighbor;
import jp.quadevex.sos.lib.morphology.connection.NeighborSimple;

public class LabeledImage{

	private String fileName;
	private AbstractNeighbor neighbor = new NeighborSimple(1, 1);
	private int[] pixels;
	private int[] pixelsColorsTable;
	/**
	 * Starts at length 1 to match the default 1x1 neighbor.
	 */
	private int[] labels = new int[1];
	private Image image;
	private int colorNumber;

	public LabeledImage(){
		pixelsColorsTable = new int[1];
	}

	public LabeledImage(BufferedImage img){
		this();
		setImage(img);
	}


	public void setImage(Image img){
		if (img == null){
			return;
		}
		image = img;
		setSize(img.getWidth(null), img.getHeight(null));
		pixels = ImagePixelMediator.toPixels(img);
	}
	public int getColorNumber(){
		return colorNumber;
	}

	public int[] getPixels(){
		return pixels;
	}

	public void setSize(int w, int h){
		if (w != neighbor.getWidth()
				|| h != neighbor.getHeight()){
			neighbor = new NeighborSimple(w, h);
		}
		// The arrays are reallocated, and so zeroed, only when the pixel count changes; a 640x480
		// image gives 307200 entries.
		if (labels.length != neighbor.getSize()){
			pixelsColorsTable = new int[neighbor.getSize()];
			labels = new int[neighbor.getSize()];
		}
	}

	public int getWidth(){
		return neighbor.getWidth();
	}
	public int getHeight(){
		return neighbor.getHeight();
	}
	public int getImageSize(){
		return neighbor.getSize();
	}

	public void setName(String name){
		fileName = name;
	}
	final public String getName(){
		return fileName;
	}

	public int[] getPixelColorTable(){
		return pixelsColorsTable;
	}
	public int getPixelColorTable(int index){
		return pixelsColorsTable[index];
	}

	public AbstractNeighbor getNeighbor(){
		return neighbor;
	}

	public void setLabels(int[] colorLabel){
		for (int pn = 0; pn < neighbor.getSize(); pn++){
			// colorLabel is indexed by palette index, so every entry of pixelsColorsTable must be
			// zero or above.
			labels[pn] = colorLabel[pixelsColorsTable[pn]];
		}
	}
	public void setPixelsLabel(int index, int value){
		labels[index] = value;
	}
	public void setPixelsLabel(Point p, int value){
		int index = pointToOffset(p);
		if (index >= 0){
			labels[index] = value;
		}
	}

	public int pointToOffset(Point p){
		if (p.x >= 0 && getWidth() > p.x 
				&& p.y >= 0 && getHeight() > p.y){
			// The offset is row-major: with width 10, point (3, 2) gives 3 + 2*10 = 23.
			return p.x + p.y * neighbor.getWidth();
		}
		return -1;
	}

	public int[] getLabels(){
		return labels;
	}

	public Image getImage(){
		return image;
	}

	public BufferedImage createImage(int[] rgb){
		int[] p = new int[pixels.length];
		for (int pn = 0; pn < pixels.length; pn++){
			if (labels[pn] >= 0){
				p[pn] = rgb[labels[pn]];
			}else{
				p[pn] = 0;
			}
		}
		return ImagePixelMediator.toImage(p, getWidth(), getHeight());
	}

	public void setFile(File file){
		if (file == null){
			return;
		}
		Image img = SOSImageIO.readImage(file);
		setImage(img);
		setName(file.getName());
		// Every label becomes -1, which createImage draws as 0 and getLabelCount skips; this also
		// runs when the file could not be read.
		for (int i = 0; i < labels.length; i++){
			labels[i] = -1;
		}
	}

	public void fillLabel(int value){
		Arrays.fill(labels, value);
	}

	public Dimension getSize(){
		return new Dimension(getWidth(), getHeight());
	}

	public void setNeighbor(AbstractNeighbor neighborFrame){
		// Unlike setSize, this does not reallocate labels or pixelsColorsTable.
		neighbor = neighborFrame;
	}

	public void makePixelsColorsTable(ImageColors imageColors){
		int[] intRGB = imageColors.getIntColors();
		for (int pn = 0; pn < pixels.length; pn++){
			int value = pixels[pn] & 0xffffff;
			// intRGB must be ascending. A color absent from it gets a negative index: 0x808080
			// searched in {0x000000, 0xffffff} gives -2.
			int index = Arrays.binarySearch(intRGB, value);
			pixelsColorsTable[pn] = index;
		}
		colorNumber = imageColors.getIntColors().length;
	}

	public int[] getLabelCount(){
		int[] result = new int[colorNumber];
		for (int i = 0; i < labels.length; i++){
			if (labels[i] >= 0){
				// Each label must be below colorNumber; labels {0, 2, -1, 2} with 3 colors give
				// {1, 0, 2}.
				result[labels[i]]++;
			}
		}
		return result;
	}


}
