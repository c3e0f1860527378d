/*
 * Loads an original image and derives a gradient from it by converting pixels to LAB and applying
 * Sobel, then optionally loads a same-sized cluster image whose pixels are labelled by colour
 * index. It draws into the canvas it takes from the ModelMarker, and passes the image info,
 * gradient and labelled cluster back to that marker model. setAbstraction must run first, because
 * every other method uses the canvas and layers it sets up. The setOriginal, setGradient and
 * setCluster methods switch which of the three images is shown.
 */
package jp.quadevex.sos.gunmetry.image;

import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;

import javax.swing.SwingUtilities;

import jp.quadevex.sos.framework.IAbstraction;
import jp.quadevex.sos.framework.IModel;
import jp.quadevex.sos.gunmetry.common.Mediator;
import jp.quadevex.sos.gunmetry.main.ViewFrameMain;
import jp.quadevex.sos.gunmetry.marker.ModelMarker;
import jp.quadevex.sos.lib.canvas.JObjectCanvas;
import jp.quadevex.sos.lib.canvas.JTransformCanvas;
import jp.quadevex.sos.lib.colorspace.ColorVector;
import jp.quadevex.sos.graphics.GraphicsImage;
import jp.quadevex.sos.lib.graphics.GraphicsOffscreen;
import jp.quadevex.sos.lib.graphics.IGraphics;
import jp.quadevex.sos.lib.image.ImageColors;
import jp.quadevex.sos.lib.image.LabeledImage;
import jp.quadevex.sos.lib.io.SOSImageIO;
import jp.quadevex.sos.lib.morphology.data.DataDoubleArray;
import jp.quadevex.sos.lib.morphology.data.Elements;
import jp.quadevex.sos.lib.morphology.extra.Sobel;
import jp.quadevex.sos.lib.util.MinMaxDouble;

public class ModelImage implements IModel {

	private SOSImageIO imageFileIO = new SOSImageIO();
	private File fileOriginal = null;
	private File fileCluster = null;

	private JTransformCanvas canvas;
	private GraphicsImage graphicsImage;
	private double[] gradient;
	private LabeledImage imiOriginal = new LabeledImage();
	private LabeledImage imiCluster;
	private ModelMarker modelMarker;
	private GraphicsOffscreen graphicsOffscreen;

	/**
	 * Looks up the offscreen object at canvas graphic index 1 and inserts the image layer at its
	 * position 0.
	 */
	public void setAbstraction(IAbstraction abstraction) {
		modelMarker = (ModelMarker) abstraction;
		canvas = (JTransformCanvas)modelMarker.getCanvas();
		graphicsImage = new GraphicsImage();
		graphicsOffscreen = (GraphicsOffscreen) canvas.getGraphicObject(1);
		graphicsOffscreen.addGraphicObject(0,graphicsImage);
	}

	/**
	 * Each of the three setters does nothing until its source exists. The original and cluster are
	 * read from disk again on every switch.
	 */
	void setOriginal(){
		if(fileOriginal!=null) setImage(SOSImageIO.readImage(fileOriginal));
	}

	void setGradient(){
		if(gradient!=null) setImage(createGradientImage(gradient));
	}

	void setCluster(){
		if(fileCluster!=null) setImage(SOSImageIO.readImage(fileCluster));
	}

	/**
	 * A null image, such as from an unreadable file, leaves the display unchanged. Otherwise the
	 * offscreen is updated before the repaint so that the new image shows.
	 */
	private void setImage(BufferedImage img){
		if(img==null) return;
		graphicsImage.setImage(img);
		graphicsOffscreen.update();
		repaint();
	}

	/**
	 * Old results are cleared before the dialog opens. If the user cancels, the display is left
	 * empty and the method returns false.
	 */
	boolean loadOriginal() {
		clearPreviousData();
		imageFileIO.resetChoosableFileFilters();
		imageFileIO.setFileFilter(ViewFrameMain.filterImg);
		fileOriginal = imageFileIO.getOpenFile("Select the original image...");
		if (fileOriginal == null) return false;

		BufferedImage img = SOSImageIO.readImage(fileOriginal);
		imiOriginal = new LabeledImage(img);
		modelMarker.setImageInfo(imiOriginal);
		// Must follow the imiOriginal assignment, because the gradient is computed from it.
		createGradient();
		// The canvas, source size and offscreen buffer are resized only when the dimensions
		// change, for example when a 640x480 image is loaded after an 800x600 one.
		if (!isSameSize(img)){
			canvas.setSize(img.getWidth(), img.getHeight());
			canvas.setSourceSize(img.getWidth(), img.getHeight());
			graphicsOffscreen.create(img.getWidth(),img.getHeight());
		}
		graphicsImage.setImage(img);
		graphicsOffscreen.update();
		canvas.getTransform().setFullSrc();
		Window window = SwingUtilities.getWindowAncestor(canvas);
		window.pack();
		repaint();
		return true;
	}

	/**
	 * Builds one three-value LAB vector per pixel and runs Sobel over them with the image's
	 * neighbourhood. The result array is kept here for display and also given to the marker model.
	 */
	private void createGradient() {
		double[][] LAB = new double[imiOriginal.getImageSize()][3];
		ColorVector.getLAB(imiOriginal.getPixels(), LAB);
		Sobel sobel = new Sobel();
		Elements elements = 
			new Elements(imiOriginal.getNeighbor(), new DataDoubleArray(LAB));
		sobel.operate(elements);
		gradient = (double[]) elements.getResultData();
		modelMarker.setGradient(gradient);
	}

	private void repaint() {
		canvas.repaint();
	}

	/**
	 * Drops the cluster and gradient, blanks the image layers and resets the marker model. It then
	 * reports false on both subjects, which for example disables the result menu.
	 */
	private void clearPreviousData() {
		fileCluster = null;
		imiCluster = null;
		gradient = null;
		clearGraphicsOffScreen();
		modelMarker.init();
		Mediator.inform(Mediator.Subjects.READY_TO_ANALYSIS,Boolean.FALSE);
		Mediator.inform(Mediator.Subjects.POST_ANALYSIS,Boolean.FALSE);
	}

	/**
	 * Only GraphicsImage layers are blanked; other layers keep their content.
	 */
	private void clearGraphicsOffScreen(){
		for(int i=0;i<graphicsOffscreen.getObjectsSize();i++){
			IGraphics obj = graphicsOffscreen.getGraphicObject(i);
			if(obj instanceof GraphicsImage){
				((GraphicsImage)obj).setImage(null);
			}
		}
		graphicsOffscreen.update();
	}

	private boolean isSameSize(BufferedImage img) {
		if (canvas.getSourceWidth() != img.getWidth()
				|| canvas.getSourceHeight() != img.getHeight())
			return false;
		return true;
	}

	/**
	 * Scales linearly so that the maximum maps to 255; for example, 50 with a maximum of 200 gives
	 * 63. The byte cast turns 255 into -1, but setElem keeps only the low 8 bits, so 255 is
	 * stored. If the maximum is 0, 0/0 is NaN, which casts to 0.
	 */
	private BufferedImage createGradientImage(double[] gradient) {
		BufferedImage img = new BufferedImage(imiOriginal.getWidth(),
				imiOriginal.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
		DataBufferByte buffer = (DataBufferByte) img.getRaster()
				.getDataBuffer();
		MinMaxDouble mmd = new MinMaxDouble();
		mmd.compareMax(gradient);
		double maxGradient = mmd.getValue();
		for (int i = 0; i<gradient.length; i++) {
			int value = (byte) (255 * gradient[i] / maxGradient);
			buffer.setElem(i, value);
		}
		return img;
	}

	/**
	 * Keeps the original and gradient. A cluster image whose size differs from the canvas source
	 * returns false, sets no colour picker and leaves the cluster view as it was.
	 */
	boolean loadCluster() {
		imageFileIO.resetChoosableFileFilters();
		imageFileIO.setFileFilter(ViewFrameMain.filterGifPng);
		File file = imageFileIO
				.getOpenFile("Select a file for cluster image...");
		if (file == null) return false;
		
		BufferedImage img = SOSImageIO.readImage(file);
		
		// The cluster must match the canvas source size, which is the size of the loaded original,
		// pixel for pixel.
		if(!isSameSize(img)) 
			return false;
		
		// Set only after the size check, so a rejected file does not replace the source that
		// setCluster reads.
		fileCluster = file;
		imiCluster = new LabeledImage(img);
		// Each pixel is labelled with the index of its colour, which the colour picker reads.
		ImageColors colors = new ImageColors();
		colors.init(imiCluster.getPixels());
		int[] colorIndex = colors.getPixelColorTable();
		for (int pn = 0; pn < colorIndex.length; pn++) {
			imiCluster.setPixelsLabel(pn, colorIndex[pn]);
		}
		setMarker();
		return true;
	}

	/**
	 * Can be called again to reapply the cluster. It does nothing before a cluster has loaded.
	 */
	void setMarker() {
		if (imiCluster != null){
			modelMarker.setColorPicker(imiCluster);
		}
	}

	JObjectCanvas getCanvas() {
		return canvas;
	}

	Image getImage() {
		return graphicsImage.getImage();
	}
}
