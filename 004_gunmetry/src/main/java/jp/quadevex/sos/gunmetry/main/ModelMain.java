/*
 * Holds the nuclei and SKIZ region sets, the result canvas and a plugin table with one checkable
 * row per entry under plugins/analysis. saveResult loads each checked plugin by name, runs it on
 * both region sets and writes comma-separated lines. setNearestNeighbor finds, across SKIZ contour
 * pixels, each region label's nearest neighbour label and records it in both sets. createImage
 * paints object and background colours into an image layer that is drawn under an alpha set by
 * setAlpha.
 */
package jp.quadevex.sos.gunmetry.main;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import jp.quadevex.sos.framework.IAbstraction;
import jp.quadevex.sos.gunmetry.common.AnalysisPlugin;
import jp.quadevex.sos.lib.canvas.JObjectCanvas;
import jp.quadevex.sos.lib.canvas.JTransformCanvas;
import jp.quadevex.sos.graphics.colorspace.IntRGB;
import jp.quadevex.sos.lib.graphics.GraphicsComposite;
import jp.quadevex.sos.graphics.GraphicsImage;
import jp.quadevex.sos.lib.graphics.GraphicsOffscreen;
import jp.quadevex.sos.lib.image.LabeledImage;
import jp.quadevex.sos.lib.image.ImagePixelMediator;
import jp.quadevex.sos.lib.io.Extension;
import jp.quadevex.sos.lib.io.PluginClassLoader;
import jp.quadevex.sos.lib.io.SOSFileIO;
import jp.quadevex.sos.lib.io.SOSImageIO;
import jp.quadevex.sos.lib.morphology.connection.AbstractNeighbor;

public class ModelMain implements IAbstraction {

	/**
	 * Relative to the working directory. The same folder is listed to fill the table and is given
	 * to the plugin class loader.
	 */
	private static final String pathAnalyze = "plugins/analysis";

	private static SOSFileIO textFileIO = new SOSFileIO();
	private SOSImageIO imageFileIO = new SOSImageIO();
	
	private RegionSet nuclei = new RegionSet("nuclei");
	private RegionSet skiz = new RegionSet("skiz");
	private DefaultTableModel tableModel;

	private JTransformCanvas canvas;
	private GraphicsOffscreen graphicsOffscreen;
	private GraphicsImage graphicsImage;
	private GraphicsComposite graphicComposite;

	public ModelMain() {
		setupCanvas();
		// Column 1 is Boolean and editable, so JTable shows it as a checkbox; column 0 holds the
		// read-only plugin name.
		tableModel = new DefaultTableModel(new Object[][] {},
				new String[] { "Variable", "Output" }) {
			Class[] types = new Class[] { String.class, java.lang.Boolean.class };
			boolean[] canEdit = new boolean[] { false, true };

			public Class getColumnClass(int columnIndex) {
				return types[columnIndex];
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		};
		
		// Must come after tableModel is created, because it fills that table.
		loadAnalysisPlugin();
	}
	
	/**
	 * Offscreen layer order is a 50% SRC_OVER composite, then the image, then an
	 * AlphaComposite.Src composite. setAlpha replaces the first composite.
	 */
	private void setupCanvas() {
		
		canvas = new JTransformCanvas();
		graphicsOffscreen = new GraphicsOffscreen();
		graphicsImage = new GraphicsImage();
		graphicComposite = new GraphicsComposite();
		graphicComposite.setComposite
				(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,.5f));
		graphicsOffscreen.addGraphicObject(graphicComposite);
		graphicsOffscreen.addGraphicObject(graphicsImage);
		GraphicsComposite dummyComposite =
			new GraphicsComposite(AlphaComposite.Src);
		graphicsOffscreen.addGraphicObject(dummyComposite);
		canvas.addGraphicObject(graphicsOffscreen);
	}
	
	/**
	 * Each folder entry becomes one unchecked row named by Extension.remove applied to its file
	 * name. A missing folder, for which listFiles returns null, leaves the table empty.
	 */
	private void loadAnalysisPlugin() {
			File file = new File(pathAnalyze);
			File[] fileList = file.listFiles();
			if (fileList != null) {
					tableModel.setRowCount(fileList.length);
					for (int i = 0; i < fileList.length; i++) {
						String algorithmName = Extension
								.remove(fileList[i].getName());
						tableModel.setValueAt(algorithmName, i, 0);
						tableModel.setValueAt(false, i, 1);
					}
					return;
			}
	}

	public RegionSet getNuclei() {
		return nuclei;
	}

	public RegionSet getSkiz() {
		return skiz;
	}

	/**
	 * The canvas is printed into an opaque image, since the jpeg and bmp writers cannot encode alpha.
	 */
	void saveImage() {
		// Uses the canvas component's current size, not the source image size.
		BufferedImage img = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
		canvas.print(img.getGraphics());
		imageFileIO.writeImage(img);
	}

	/**
	 * Any plugin failure prints the stack trace and returns without writing a file.
	 */
	void saveResult() {
		ArrayList<ArrayList<Double>> result = new ArrayList<ArrayList<Double>>();
		ArrayList<String> variableName = new ArrayList<String>();

		PluginClassLoader loader = new PluginClassLoader(pathAnalyze);
		for(int i=0; i< tableModel.getRowCount(); i++) {
			if((Boolean)tableModel.getValueAt(i,1) == false) continue;
			String algorithmName = (String)tableModel.getValueAt(i,0);
			try {
				AnalysisPlugin plugin =
					(AnalysisPlugin)loader.loadClass(algorithmName).newInstance();
				result.add(plugin.analyze(nuclei.getRegion(),skiz.getRegion()));
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// Added only after success, so names stay aligned with the result lists.
			variableName.add(algorithmName);
		}
		
		// Holds one header line plus one line per nucleus. For example, plugins A and B with 3
		// nuclei give "A,B," and then three value lines.
		String[] strResult = new String[nuclei.size()+1];
		strResult[0] = "";

		for(int i=0; i<variableName.size(); i++){
			strResult[0] += variableName.get(i)+",";
		}
		for(int i=1; i<strResult.length; i++){
			strResult[i] = "";
			for(int j=0; j<result.size(); j++){
				// Each plugin's list is indexed by nucleus, so it must hold at least nuclei.size()
				// values.
				strResult[i] += result.get(j).get(i-1)+",";
			}
		}

		textFileIO.resetChoosableFileFilters();
		textFileIO.writeStrings(strResult);
	}

	TableModel getTableModel() {
		return tableModel;
	}

	public JObjectCanvas getCanvas() {
		return canvas;
	}
	
	/**
	 * Sets imageInfo's neighbour object to 8-connectivity, and that setting stays. It then resets
	 * the SKIZ minimum distances and checks the neighbours of each SKIZ contour pixel.
	 */
	public void setNearestNeighbor(int[] distanceMap, LabeledImage imageInfo, int BACKGROUND) {
		AbstractNeighbor nf = imageInfo.getNeighbor();
		nf.set8();
		skiz.initMinDistance();
		int[] contourSkiz = skiz.getContour();
		for (int i = 0; i < contourSkiz.length; i++) {
			int pn = contourSkiz[i];
			int[] neighbor = nf.getDir(pn);
			// Labels are shifted so that BACKGROUND+1 becomes region index 0.
			findNeighbor(distanceMap,BACKGROUND+1,imageInfo.getLabels(),pn,neighbor);
		}
	}
	
	/**
	 * A neighbour that carries a region label and whose distance is below that label's current
	 * minimum is paired with the pixel at the opposite offset. With 8 offsets, half is 4, so
	 * offset 1 pairs with offset 5. If the opposite pixel also carries a label, the minimum is
	 * lowered and both sets record that label as the nearest neighbour.
	 */
	private void findNeighbor(int[] distanceMap, int FIRST_LABEL,int[] labels,int pn,int[] neighbor){
		int half = neighbor.length/2;
		for (int n = 0; n < neighbor.length; n++) {
			// An offset of 0 would point back at pn itself.
			if(neighbor[n]==0) continue;
			int label = labels[pn + neighbor[n]]-FIRST_LABEL;
			if (label >= 0 && distanceMap[pn + neighbor[n]] < skiz.getMinDistance(label)) {
				// the pixel on the opposite side of the contour pixel
				int contraNeighbor = pn + neighbor[(n+half)%neighbor.length];
				int neighborLabel = labels[contraNeighbor]-FIRST_LABEL;
				// Matches when the opposite offset is 0, or when that pixel is background.
				if(pn == contraNeighbor || neighborLabel < 0) continue;
				skiz.setMinDistance(label,distanceMap[pn + neighbor[n]]);
				skiz.setNearestNeighbor(label,neighborLabel);
				nuclei.setNearestNeighbor(label,neighborLabel);
			}
		}
	}
	
	/**
	 * Pixels whose label is above BACKGROUND get the object colour and all others get the
	 * background colour. Entries share the two RGB arrays instead of copying them.
	 */
	public void createImage(Color colorObject, Color colorBackground, LabeledImage imageInfo, int BACKGROUND) {
		IntRGB rgb = new IntRGB();
		int[] rgbObject = rgb.toRGB(colorObject.getRGB());
		int[] rgbBackground = rgb.toRGB(colorBackground.getRGB());
		int[] label = imageInfo.getLabels();
		int[][] result = new int[label.length][];
		for (int i = 0; i < result.length; i++) {
			if (label[i] > BACKGROUND)
				result[i] = rgbObject;
			else
				result[i] = rgbBackground;
		}
		BufferedImage img = ImagePixelMediator.toImage(result, imageInfo
				.getSize());
		graphicsImage.setImage(img);
		repaint();
	}
	
	/**
	 * The value is between 0 and 1, set by ViewPanel's slider value divided by 100.
	 */
	void setAlpha(float value) {
		AlphaComposite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,value);
		graphicComposite.setComposite(composite);
		repaint();
	}

	/**
	 * The offscreen, which is canvas graphic 1, is updated first; otherwise the canvas would
	 * repaint its old content.
	 */
	private void repaint(){
		((GraphicsOffscreen)canvas.getGraphicObject(1)).update();
		canvas.repaint();
	}
	
	/**
	 * Clears only the region sets; the table and canvas keep their state.
	 */
	public void init() {
		nuclei.clear();
		skiz.clear();
	}
}
