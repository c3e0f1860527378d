package jp.quadevex.sos.lib.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JFileChooser;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

/**
 * <code>SOSFileIO</code>is the base class for reading and writing plain and
 * image files.
 * 
 */
public class SOSFileIO{

  //--------------------------------------------------------------fields
  /**
   * <code>txtFilter</code> is a file filter for text files.
   */
  public static final ExtensionFilter txtFilter =
          new ExtensionFilter(new String[]{"txt"}, "Text File");

  /**
   * <code>chooser</code> is the object to get a file dialog
   */
  protected JFileChooser chooser;

  //--------------------------------------------------------------constructors
  /**
   * Constructs <code>SOSFileIO</code>.
   */
  public SOSFileIO(){
    // Every dialog method reuses this one chooser, so mode, filter and selection carry over
    // between calls.
    chooser = new JFileChooser();
  }

  //--------------------------------------------------------------methods (public)
  /**
   * Resets (removes all the instances of) choosable file filters of
   * <code>JFileChooser</code>.
   */
  public void resetChoosableFileFilters(){
    chooser.resetChoosableFileFilters();
  }

  /**
   * Sets the specified file filter to the <code>JFileChooser</code> object.
   *
   * @param filter the specified file filter
   */
  public void setFileFilter(FileFilter filter){
    chooser.setFileFilter(filter);
  }

  /**
   * Adds the specified file filter to the <code>JFileChooser</code> object.
   *
   * @param filter the specified file filter
   */
  public void addChoosableFileFilter(FileFilter filter){
    chooser.addChoosableFileFilter(filter);
  }

  /**
   * Gets an open file by <code>JFileChooser</code>.
   *
   * @return an open file or null if no file is selected
   * @see #getOpenFile(String title)
   */
  public File getOpenFile(){
    return getOpenFile("Open file...");
  }
  /**
   * Gets a save file by <code>JFileChooser</code>.
   *
   * @return a save file or null if no file is selected
   * @see #getSaveFile(String title)
   */
  public File getSaveFile(){
    return getSaveFile("Save file...");
  }

  /**
   * Gets an open file by <code>JFileChooser</code> with the specified title
   * in the dialog bar.
   *
   * @param title title of the filer dialog
   * @return an open file or null if no file is selected
   * @see #getOpenFile()
   */
  public File getOpenFile(String title){
    // Set on every call because the directory methods switch the shared chooser to
    // DIRECTORIES_ONLY.
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    return getFile(title, true);
  }

  /**
   * Gets a save file by <code>JFileChooser</code> with the specified title
   * in the dialog bar.
   *
   * @param title title of the filer dialog
   * @return a save file or null if no file is selected
   * @see #getSaveFile()
   */
  public File getSaveFile(String title){
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    // Null when the dialog is cancelled, and also when the current filter is not an
    // ExtensionFilter (see appendSuffix).
    return appendSuffix(getFile(title, false));
  }

  /**
   * Gets an open directory by <code>JFileChooser</code>.
   *
   * @return an open directory or null if no directory is selected
   * @see #getOpenFile()
   */
  public File getOpenDirectory(){
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    return getFile("Select folder to open...", true);
  }

  /**
   * Gets a save directory by <code>JFileChooser</code>.
   *
   * @return a save directory or null if no directory is selected
   * @see #getSaveFile()
   */
  public File getSaveDirectory(){
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    return getFile("Select folder to save...", false);
  }

  // Shows the dialog in the system look and feel, then restores the previous one.
  private File getFile(String title, boolean isOpen){
    int result = JFileChooser.APPROVE_OPTION; // default
    // The filter is read before the look-and-feel switch and set again after updateUI, so the
    // rebuilt chooser UI keeps the caller's filter.
    FileFilter filter = chooser.getFileFilter();

    try{
      LookAndFeel previousLookAndFeel = UIManager.getLookAndFeel();
      String systemLF = UIManager.getSystemLookAndFeelClassName();
      UIManager.setLookAndFeel(systemLF);
      chooser.setDialogTitle(title);
      // Needed because the chooser was built under the previous look and feel; without it the
      // dialog would not take the system one.
      chooser.updateUI();			
      chooser.setFileFilter(filter);

      if(isOpen)
        result = chooser.showOpenDialog(null);
      else
        result = chooser.showSaveDialog(null);

      // Restored so components created afterwards use the application's look and feel again.
      UIManager.setLookAndFeel(previousLookAndFeel);
    }
    catch(Exception ex){
      ex.printStackTrace();
    }

    File file = null;      
    // Cancel or close of the dialog gives null.
    if ( result == JFileChooser.APPROVE_OPTION )
      file = chooser.getSelectedFile();

    return file;
  }

  /**
   * Sets current directory of the dialog.
   *
   * @param dir the directory to be set to the current directory
   */
  public void setCurrentDirectory(File dir){
    chooser.setCurrentDirectory(dir);
  }

  /**
   * Sets current directory of the dialog.
   *
   * @param dirPath the directory to be set to the current directory
   */
  public void setCurrentDirectory(String dirPath){
    chooser.setCurrentDirectory(new File(dirPath));
  }

  /**
   * Appends a suffix (i.e. the default file extension of the current file
   * filter) to the file name only if the current filter is an instance of
   * <code>ExtensionFilter</code>.
   *
   * @param file file to added a suffix based on the current selected filter
   * @return a new <code>File</code> instance of <code>file</code> object with
   * an additional suffix if the current selected filter is an instance of
   * <code>ExtensionFilter</code>, otherwise null.
   */
  private File appendSuffix(File file){
    if ( file == null ) return null;

    // The filter left selected in the dialog decides the suffix from its first extension: with
    // png, "out" gives "out.png" and "out.jpg" gives "out.png".
    FileFilter current = chooser.getFileFilter();
    File result = null;
    if ( current instanceof ExtensionFilter) {
      String suffix = ((ExtensionFilter)current).getExtension();
      String path = Extension.replace(file.getPath(), suffix);
      result = new File(path);
      // Keeps getSelectedFile in step with the suffixed name.
      chooser.setSelectedFile(result);
    }

    return result;
  }

  /**
   * Writes the specified string array to the specified text file.
   *
   * @param file to write to
   * @param args string array to be written
   * @param append flag whether to do the append operation or not (if and only if
   * <code>append</code> is true)
   */
  private static void writeStrings(File file, String[] args, boolean append) {

    // A null file or array writes nothing; I/O errors are printed, not thrown.
    if ( file == null || args == null) return;

    BufferedWriter bw = null;
    try {
      // FileWriter uses the platform default charset; with append true the existing content is
      // kept.
      bw = new BufferedWriter(new FileWriter(file, append));
      for (int i=0 ; i< args.length; i++) {
        bw.write(args[i]);
        // Every string, the last one included, ends with the platform line separator.
        bw.newLine();
      }
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
    finally {
      // Closing flushes the buffer; without it the tail of the output could be lost.
      if ( bw != null )
        try {
          bw.close();
        }
        catch(Exception ex){
          ex.printStackTrace();
        }
    }
  }

  /**
   * Writes the specified string array to the text file.
   *
   * @param args string array to be written
   */
  public void writeStrings(String[] args){
    writeStrings(getSaveTextFile(), args, false);
  }

  /**
   * Writes the specified string collection to the text file.
   *
   * @param collection the specified string collection
   */
  public void writeStrings(Collection<String> collection){
    // A zero-length array lets toArray allocate one of the collection's size.
    writeStrings(getSaveTextFile(), collection.toArray(new String[0]), false);
  }

  private File getSaveTextFile(){
    setFileFilter(txtFilter);
    // getSaveFile has already appended the suffix; running replace again with "txt" leaves
    // "notes.txt" unchanged.
    return appendSuffix(getSaveFile());
  }

  /**
   * Reads the string collection from the text file.
   * 
   * @return the string collection of the text file
   */
  public ArrayList<String> readStrings(){
    setFileFilter(txtFilter);
    File file = getOpenFile("Open file...");
    return readStrings(file);
  }

  /**
   * Reads the specified string collection from the specified text file.
   * 
   * @param file the text file to be read
   * @return the string collection of the text file
   */
  public static ArrayList<String> readStrings(File file){
    ArrayList<String> stringList = new ArrayList<String>();

    // Gives an empty list, not null, when no file is chosen, the file is unreadable or reading
    // fails; lines read before a failure are kept.
    if ( file != null && file.canRead() ){
      try{
        BufferedReader br = new BufferedReader(new FileReader(file));
        String line;
        // readLine strips the line terminators.
        while ((line = br.readLine()) != null)
          stringList.add(line);

        br.close();
      }
      catch (Exception e){
        e.printStackTrace();
      }
    }

    return stringList;
  }

  /**
   * Gets the selected file.
   *
   * @return the selected file
   */
  public File getSelectedFile(){
    return chooser.getSelectedFile();
  }

  /**
   * Appends a string to the existing text file.
   * 
   * @param f the existing text file to be added a line separator and given string 
   * (the line separator is automatically added to the end of the string)
   * @param line a string to be appended
   */
  public static void appendString(File f, String line){
    // Append mode keeps the existing lines; the new line goes after them.
    writeStrings(f, new String[]{line}, true);
  }

  /**
   * Writes a string array to a text file. 
   *
   * @param f file to write a string array (an existing file can be specified)
   * @param result a string array to be written (line separator is automatically added 
   * to the end of each string and can not be specified)
   */
  public static void writeStrings(File f, String[] result){
    writeStrings(f, result, false);
  }

  /**
   * Appends a string array to the existing text file. 
   *
   * @param f file to add a string array (only the existing file can be specified)
   * @param result a string array to be added (line separator is automatically added 
   * to the end of each string and can not be specified)
   */
  public static void appendStrings(File f, String[] result){
    writeStrings(f, result, true);
  }
}
