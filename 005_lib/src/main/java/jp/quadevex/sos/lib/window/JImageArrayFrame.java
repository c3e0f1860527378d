package jp.quadevex.sos.lib.window;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollBar;

import jp.quadevex.sos.lib.image.WritableImage;
import jp.quadevex.sos.lib.io.SOSImageIO;

/**
 * Show one of images in an image array.
 *
 */

public class JImageArrayFrame extends JImageFrame {

	private SOSImageIO imageIO = SOSImageIO.getInstance();

	private ArrayList<WritableImage> imageArray = new ArrayList<WritableImage>();
	
	/** Creates new form JImageArrayFrame */
	public JImageArrayFrame() {
		initComponents();
		// With no images the scroll bar maximum starts at 1.
		jScrollBar.setMaximum(1);
	}
	
	/**
	 * @return The number of images under control.
	 */
	public int getImageNumber() {
		return imageArray.size();
	}

	/**
	 * Add a WritableImage to the image array. This update 
	 * this frame's scroll bar too.
	 * @param img The image to be added
	 */
	public void addImage(WritableImage img) {
		// A null image is ignored and the scroll bar is left as is.
		if (null != img) {
			imageArray.add(img);
			updateScrollBar();
		}
	}
	
	/**
	 * Remove an image indicated by index. This update this
	 * frame's scroll bar too.
	 * @param index Index of the image to be removed. 
	 */
	public void removeImage(int index) {
		// An index outside the array is ignored.
		if (0 <= index && index < imageArray.size()) {
			imageArray.remove(index);
			updateScrollBar();
		}
	}
	
	/**
	 * Clear all elements in the image array.
	 */
	public void clearImage() {
		imageArray.clear();
	}

	/**
	 * Apply the number of images in the array to the scroll bar.
	 */
	public void updateScrollBar() {
		// The scroll bar value indexes the whole array, so every image counts, enabled or not
		// (enabled only decides whether save writes it).
		jScrollBar.setMaximum(imageArray.size());
	}

	/**
	 * Save all images in the array.
	 */
	private void saveAllImage() {
		File parent = imageIO.getSaveDirectory();
		for (int i = 0; i < imageArray.size(); i++) {
			// Each file is named by its array index with no extension, e.g. the third image is
			// saved as "2". The format is always png.
			File file = new File(parent.getPath() + File.separator + i);
			WritableImage img = imageArray.get(i);
			img.save(file, "png");
		}
	}

	/**
	 * Save an image indicated by current scroll bar value.
	 */
	private void saveImage() {
		// Nothing is saved while no image stands at the scroll bar value, e.g. after clearImage.
		if (jScrollBar.getValue() >= imageArray.size())
			return;
		File file = imageIO.getSaveFile();
		int fileType = imageIO.getFileType();
		// The image is chosen by the current scroll bar value. It is marked enabled before saving,
		// so save writes it.
		WritableImage img = imageArray.get(jScrollBar.getValue());
		img.setEnabled(true);
		img.save(file, SOSImageIO.getMIME(fileType));
	}

	private void initComponents() {
		jScrollBar = new JScrollBar();
		jMenuBarMain = new JMenuBar();
		jMenuFile = new JMenu();
		jMenuSaveCurrent = new JMenuItem();
		jMenuSaveAll = new JMenuItem();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Image stack");
		jScrollBar.setOrientation(javax.swing.JScrollBar.HORIZONTAL);

		jScrollBar.addAdjustmentListener(new java.awt.event.AdjustmentListener() {
			public void adjustmentValueChanged(java.awt.event.AdjustmentEvent evt) {
				// Every scroll adjustment shows the image at the new value; setCurrentImage
				// ignores out-of-range values.
				setCurrentImage(jScrollBar.getValue());
			}
		});

		getContentPane().add(jScrollBar, java.awt.BorderLayout.SOUTH);

		jMenuFile.setText("File");
		jMenuSaveCurrent.setText("save current image");
		jMenuSaveCurrent.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveImage();
			}
		});

		jMenuFile.add(jMenuSaveCurrent);

		jMenuSaveAll.setText("save all images");
		jMenuSaveAll.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveAllImage();
			}
		});

		jMenuFile.add(jMenuSaveAll);

		jMenuBarMain.add(jMenuFile);

		setJMenuBar(jMenuBarMain);

		pack();
	}

	/**
	 * Show the indicated image.
	 * @param index The image's index to be shown.
	 */
	public void setCurrentImage(int index) {
		if (0 <= index && index < imageArray.size()) {
			WritableImage img = imageArray.get(index);
			setImage(img.getImage());
		}
	}

	// Variables declaration

	private JMenuBar jMenuBarMain;
	private JMenu jMenuFile;
	private JMenuItem jMenuSaveCurrent;
	private JMenuItem jMenuSaveAll;
	private JScrollBar jScrollBar;
	// End of variables declaration

}
