package jp.quadevex.sos.lib.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * <code>ExtensionFilter</code> is a simple filter for <code>JFileChooser</code>.
 * 
 */
public class ExtensionFilter extends FileFilter{

  private String[] exts;
  private String description;
  private static boolean result;
  private static String fileName;
  /**
   * Stays 0 until setIndex is called; SOSImageIO sets it to the filter's position in the ImageIO
   * reader MIME list.
   */
  private int index;

  /**
   * Constructs <code>ExtensionFilter</code> of the specified file extensions and the description.
   *
   * @param exts file extensions (the first one is the default)
   * @param desc description
   */
  public ExtensionFilter(String[] exts, String desc){
    // The array is kept as given, not copied; its first entry must exist because getExtension
    // reads it.
    this.exts = exts;
    this.description = desc;
  }

  /**
   * Accepts a directory or a file that has one of the specified extensions.
   * 
   * @param f the file to check
   * @return true if the file is a directory or has one of the specified extensions
   */
  public boolean accept(File f){
    result = false;
    fileName = f.getName();

    // Directories always pass so the chooser can still navigate into them; files pass when the
    // name ends with any listed extension.
    if ( !f.isDirectory() ) {
      for ( int i=0; i<exts.length ; i++){
        if ( fileName.endsWith(exts[i]) ) {
          result = true; 
          break;
        }
      }
    }
    else // directories pass 
      result = true; 

    return result;
  }

  /**
   * Returns the description of the filter.
   * 
   * @return the description of the filter
   */
  public String getDescription(){
    return description;
  }

  /**
   * Sets the index for MIME type list of ImageIO. This is used only for ImageIO
   * related classes.
   * 
   * @param ind the index for MIME type list of ImageIO
   */
  public void setIndex(int ind){
    index = ind;
  }

  /**
   * Gets the index for MIME type list of ImageIO. This is only for ImageIO
   * related classes.
   * 
   * @return the index for MIME type list of ImageIO
   */
  public int getIndex(){ 
    return index;
  }

  /**
   * Gets an extension. The default extension is the first one.
   * 
   * @return An (default) extension
   */
  public String getExtension(){
    return exts[0];
  }
}
