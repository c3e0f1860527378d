/*
 * Image frame that keeps a list of images, shows the one that a horizontal scroll bar selects, and
 * offers a File menu to save the current image or all of them. Moving the bar calls
 * setCurrentImage with its value, which fetches that entry's image and passes it to the inherited
 * setImage. Adding and removing images resizes the bar's range. Save locations and formats come
 * from the shared SOSImageIO instance.
 */
package jp.quadevex.sos.graphics.canvas;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollBar;

import jp.quadevex.sos.lib.image.WritableImage;
import jp.quadevex.sos.lib.io.SOSImageIO;

public class JImageArrayFrame extends JImageFrame {
	// get save file and file type from image io
	private SOSImageIO imageIO = SOSImageIO.getInstance();
	// display image array
	private ArrayList<WritableImage> imageArray = new ArrayList<WritableImage>();
	private JMenuBar jMenuBarMain;
	private JMenu jMenuFile;
	private JMenuItem jMenuSaveAll;
	private JMenuItem jMenuSaveCurrent;
	private JScrollBar jScrollBar;

	/** Creates new form JImageArrayFrame */
	public JImageArrayFrame() {
		initComponents();
		// Set here because the bar exists only after initComponents has run.
		jScrollBar.setMaximum( 1 );
	}

	public int getImageNumber() {
		return imageArray.size();
	}

	public void addImage( WritableImage img ) {
		// Null is ignored, so the list never holds null.
		if ( img != null ) {
			imageArray.add( img );
			updateScrollBar();
		}
	}

	public void removeImage( int index ) {
		// Out-of-range indices are ignored instead of throwing.
		if ( index >= 0 && index < imageArray.size() ) {
			imageArray.remove( index );
			updateScrollBar();
		}
	}

	public void clearImage() {
		imageArray.clear();
	}

	// update slide value
	public void updateScrollBar() {
		// The bar value is used as a direct index into the whole list, so every image counts,
		// enabled or not.
		jScrollBar.setMaximum( imageArray.size() );
	}

	private void saveAllImage() {
		File parent = imageIO.getSaveDirectory();
		for ( int i = 0; i < imageArray.size(); i++ ) {
			// Files are named by list position with no extension; e.g. the third image goes into
			// the save directory as 2, written in png format.
			File file = new File( parent.getPath() + File.separator + i );

			WritableImage img = imageArray.get( i );
			img.save( file, "png" );
		}
	}

	private void saveImage() {
		// With no image there is nothing to save, so no file is asked for.
		if ( imageArray.isEmpty() ) {
			return;
		}
		File file = imageIO.getSaveFile();
		// The chosen type index is mapped to a format by getMIME.
		int index = imageIO.getFileType();

		// The bar value selects the image. Marking it enabled lets save write it.
		WritableImage img = imageArray.get( jScrollBar.getValue() );
		img.setEnabled( true );

		img.save( file, SOSImageIO.getMIME( index ) );
	}

	private void initComponents() {
		jScrollBar = new JScrollBar();
		jMenuBarMain = new JMenuBar();
		jMenuFile = new JMenu();
		jMenuSaveCurrent = new JMenuItem();
		jMenuSaveAll = new JMenuItem();

		// Closing disposes this frame instead of exiting.
		setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
		setTitle( "Image stack" );

		jScrollBar.setOrientation( JScrollBar.HORIZONTAL );
		jScrollBar.addAdjustmentListener( new AdjustmentListener() {
			public void adjustmentValueChanged( AdjustmentEvent evt ) {
				setCurrentImage( jScrollBar.getValue() );
			}
		} );
		getContentPane().add( jScrollBar, BorderLayout.SOUTH );

		jMenuFile.setText( "File" );

		jMenuSaveCurrent.setText( "save current image" );
		jMenuSaveCurrent.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent evt ) {
				saveImage();
			}
		} );
		jMenuFile.add( jMenuSaveCurrent );

		jMenuSaveAll.setText( "save all images" );
		jMenuSaveAll.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent evt ) {
				saveAllImage();
			}
		} );
		jMenuFile.add( jMenuSaveAll );

		jMenuBarMain.add( jMenuFile );

		setJMenuBar( jMenuBarMain );

		pack();
	}

	public void setCurrentImage( int index ) {
		// Values outside the list are ignored, leaving the shown image unchanged.
		if ( index >= 0 && index < imageArray.size() ) {
			WritableImage img = imageArray.get( index );
			setImage( img.getImage() );
		}
	}
}
