package jp.quadevex.sos.lib.io;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * <code>SOSImageIO</code>manages the methods of javax.imageio.ImageIO class.
 * <p>
 */
public class SOSImageIO extends SOSFileIO{
	
  //--------------------------------------------------------------field

  public static final int TYPE_JPEG;
  public static final int TYPE_PNG;
  public static final int TYPE_GIF;
  public static final int TYPE_TIFF;
  public static final int TYPE_BMP;
  public static final int TYPE_JPEG2000;

  /** Array for MIME types which ImageIO can read. */
  private static final String[] mimeReader = ImageIO.getReaderMIMETypes();

  /** Array for MIME types which ImageIO can write. */
  private static final String[] mimeWriter = ImageIO.getWriterMIMETypes();
  
  /** An array of file extension filters which can be read by the image reader.
   */
  private static ExtensionFilter[] imageFilters = 
          new ExtensionFilter[mimeReader.length];
  
  /** Flags telling which of the image filters can be written by the image
   * writer.
   */
  private static boolean[] writableFilters;
  
  /** Current image reader. */
  private static ImageReader currentImageReader;
  
  /** The instance of the class. */
  private static final SOSImageIO instance;
  
  private int fileType;
 
  //--------------------------------------------------------------constructor (static)
  static{
    // only the default (first) one of extension
    for(int i=0; i<mimeReader.length; i++){
      // Filter slot i matches reader MIME type i, so a filter's getIndex maps back through
      // getMIME. A slot stays null when getFromMIME finds no subtype.
      String ext = Extension.getFromMIME(mimeReader[i]);
      if ( ext != null ) {
        imageFilters[i] = 
                new ExtensionFilter(new String[]{ext}, ext+" file");
        imageFilters[i].setIndex(i);
      }
    }
    
    // Static initializers run in textual order, so mimeReader, mimeWriter and imageFilters are
    // already filled here.
    writableFilters = new boolean[imageFilters.length];

    for(int i=0; i<mimeWriter.length; i++){
      // Marks the filter of each writer MIME type that also appears among the reader types.
      int type = getReadableMIMEIndex(mimeWriter[i]);
      if ( type < writableFilters.length)
        writableFilters[type] = true;
    }

    // Each TYPE_ constant is the index of that exact MIME string in the reader list, or -1 when
    // ImageIO has no reader for it.
    TYPE_JPEG = getReadableMIMEIndex("image/jpeg");
    TYPE_PNG = getReadableMIMEIndex("image/png");
    TYPE_GIF = getReadableMIMEIndex("image/gif");
    TYPE_TIFF = getReadableMIMEIndex("image/tiff");
    TYPE_BMP = getReadableMIMEIndex("image/bmp");
    TYPE_JPEG2000 = getReadableMIMEIndex("image/jpeg2000");
    
    // Built last, after every table above is filled.
    instance = new SOSImageIO();
  }
  //--------------------------------------------------------------methods (image general)
  private static int getReadableMIMEIndex(String mime){
    // First exact string match wins; -1 when the MIME type is not readable.
    int indexMIME = - 1;                

    for(int i=0; i<mimeReader.length; i++){
      if ( mimeReader[i].equals(mime) ) { 
        indexMIME = i;
        break;
      }
    }
    return indexMIME;
  }

  private static void setCurrentImageReader(File file){
    // set
    String suffix = Extension.getFromFileName(file.getName());
    Iterator<ImageReader> i = ImageIO.getImageReadersBySuffix(suffix);

    while(i.hasNext()) {
      currentImageReader = i.next();

      try{            
        ImageInputStream stream = 
          ImageIO.createImageInputStream(file);
        currentImageReader.setInput(stream);
      }
      catch(Exception ex){
        continue; // try next image reader
      }

      break;
    }
  }
  /**
   * Get an ImageReadParam from the file. <b>This method is mainly for build-in classes.</b>
   * 
   * @param file image file to be read param
   * @return an ImageReadParam from the file
   * @see javax.imageio.ImageReader
   * @see javax.imageio.ImageReadParam
   */
  public static ImageReadParam getImageReadParam(File file){
    setCurrentImageReader(file);

    ImageReadParam result = null;

    try {
      // Null when no reader is available, since the failed call is swallowed.
      result = currentImageReader.getDefaultReadParam();
    }
    catch(Exception ex){}
    return result;
  }  
  /**
   * Get an IIOMetadata from the file.
   * 
   * @param file image file to be read meta
   * @return an IIOMetadata from the file
   * @see javax.imageio.metadata.IIOMetadata
   * @see javax.imageio.ImageReader
   * @see #disposeCurrentImageReader()
   */
  public static IIOMetadata getMetadata(File file){
    String suffix = Extension.getFromFileName(file.getName());
    Iterator<ImageReader> i = ImageIO.getImageReadersBySuffix(suffix);
    IIOMetadata result = null;

    while(i.hasNext()){
      currentImageReader = i.next();

      try{            
        ImageInputStream stream = 
          ImageIO.createImageInputStream(file);
        currentImageReader.setInput(stream);
        
        // Only the first image (index 0) is read; a reader that fails or returns null metadata is
        // passed over for the next one.
        result = currentImageReader.getImageMetadata(0);
        
        if ( result != null ) break;
      }
      catch(Exception ex){
        continue;
      }
      finally{
        // Each reader is disposed after its attempt, including the one whose metadata is returned.
        disposeCurrentImageReader();
      }
    }

    return result;
  }

  /**
   * Get a default IIOMetadata form the buffered image to be written by the image writer with the specified file
   * suffix.
   * 
   * @param suffix suffix to get an image writer
   * @param img buffered image to be written
   * @return a default IIOMetadata form the buffered image
   * @see javax.imageio.metadata.IIOMetadata
   * @see javax.imageio.ImageWriter
   * @see javax.imageio.ImageTypeSpecifier
   */
  public static IIOMetadata getDefaultMetadata(String suffix, BufferedImage img){
    Iterator<ImageWriter> i = ImageIO.getImageWritersBySuffix(suffix);
    IIOMetadata result = null;

    while(i.hasNext()){
      ImageWriter imageWriter = i.next();
      result = 
        imageWriter.getDefaultImageMetadata(new ImageTypeSpecifier(img), null); 
      if ( result !=null ) break; // if null, try next imageWriter
      
      imageWriter.dispose();
    }

    return result;
  }
  /**
   * Disposes the current image reader of the class.
   */
  public static void disposeCurrentImageReader(){
    if ( currentImageReader != null )
      currentImageReader.dispose(); // discard all cached info (esp, metadata)
  }

  /**
   * Returns the image size by the image reader.
   * 
   * @param file image file to be read
   * @return the dimension of the image
   */
  public static Dimension getImageSize(File file){
    setCurrentImageReader(file);

    Dimension result = null;

    try{
      // Size of the first image only; null on any failure. The reader is disposed either way, so a
      // later read needs setCurrentImageReader again.
      result = new Dimension(currentImageReader.getWidth(0),
                            currentImageReader.getHeight(0));
    }
    catch(Exception ex){}
    finally{
      disposeCurrentImageReader();
    }

    return result;
  }

  /**
   * Returns the image format name of the specified image file.
   * 
   * @param file the image file to get the format name
   * @return the format name of the specified image file
   */
  public static final String getFormatName(File file){
    setCurrentImageReader(file);

    String result = null;

    try{
      result = currentImageReader.getFormatName();
    }
    catch(Exception ex){}
    finally{
      disposeCurrentImageReader();
    }

    return result;
  }
  /**
   * Get a subsampled image from the source image.
   * @param file image file
   * @param subsamplingX subsampling factor for x-axis
   * @param subsamplingY subsampling factor for y-axis
   * @return the subsampled image from the source image
   * @see javax.imageio.ImageReadParam#setSourceSubsampling(int subsamplingXPeriod, int subsamplingYPeriod, int subsamplingXOffset, int subsamplingYOffset)
   */
  public static final Image getSubsampledImage(File file, int subsamplingX, int subsamplingY) {
    ImageReadParam param = getImageReadParam(file);
    if ( param != null ){
      // Periods below 1 make this throw, and the exception is not caught here; 2 and 2 on an
      // 800x600 image give 400x300. Zero offsets start sampling at the top-left pixel.
      param.setSourceSubsampling(subsamplingX, subsamplingY, 0, 0);  // default image
      return readCurrentImage(param); 
    }
    return null;
  } 

  /**
   * Gets a specified part of the image from the image file.
   * 
   * @param file the image file to get the partial image
   * @param sourceRect the rectangle specifying the part of the image to get
   * @return the specified part of the image from the image file
   * @see javax.imageio.ImageReadParam#setSourceRegion(Rectangle)
   */
  public static final Image getPartialImage(File file, Rectangle sourceRect) {
    ImageReadParam param = getImageReadParam(file);
    if ( param != null){        
      // The reader rejects a negative region origin, so the origin is clamped to 0 and the shift
      // moves into the destination offset: x = -10 reads from column 0 and draws it at column 10.
      // The caller's Rectangle is modified.
      if ( sourceRect.x < 0 || sourceRect.y < 0 ) {
        Point offset = new Point();
        if ( sourceRect.x < 0 ){
          offset.x= - sourceRect.x;
          sourceRect.x = 0;
        }

        if ( sourceRect.y < 0 ){
          offset.y = - sourceRect.y;
          sourceRect.y= 0;
        }
        param.setDestinationOffset(offset);
      }

      param.setSourceRegion(sourceRect); 
      return readCurrentImage(param); 
    }
    return null;
  } 

  private static BufferedImage readCurrentImage(ImageReadParam param){
    try{
      // The reader is disposed in all cases, so each read needs a fresh reader through
      // getImageReadParam.
      return currentImageReader.read(0, param);  // index = 0
    }
    catch(Exception e){
      return null;
    }
    finally{
      disposeCurrentImageReader();
    }
  }

  /**
   * Read an image from a file.
   * 
   * @see #readImage(String title)
   */
  public BufferedImage readImage() { 
    return readImage("Open image...");
  }

  /**
   * Read an image from a file with the specified a title for the file chooser.
   * 
   * @param title a title for the file chooser
   * @see #readImage()
   */
  public BufferedImage readImage(String title) { 
    File file = getOpenFile(title);
    if ( file != null )
      return readImage(file);
    else
      return null;
  }
  
  /**
   * Read an image from a file.
   * 
   * @param file image file to be read
   * @see #readImage()
   */
  public static BufferedImage readImage(File file){
    if ( file == null ) return null;

    BufferedImage img = null;

    try {
      // ImageIO.read returns null when no registered reader accepts the file; printed errors also
      // give null.
      img = ImageIO.read(file);        
    }
    catch(Exception ex){
      ex.printStackTrace();
    }

    return img;
  }
  
  public static String getMIME(int type) {
    // type must be a valid index; a TYPE_ constant of -1 throws here.
    return mimeReader[type];
  }
  
  //--------------------------------------------------------------methods (ImageIO)
  /**
   * Sets all readable image filters for <code>JFileChooser</code> object.
   */
  public void setAllReadableFilters() {
      resetChoosableFileFilters();
      for (int i = 0; i < imageFilters.length; i++) {
          // Each call replaces the current filter, so the last filter set ends up selected.
          setFileFilter(imageFilters[i]);
      }
  }

  /**
   * Sets all writable image filters for <code>JFileChooser</code> object.
   */
  public void setAllWritableFilters() {
      resetChoosableFileFilters();
      for (int i = 0; i < imageFilters.length; i++) {
          // Only formats that both a reader and a writer handle are offered.
          if ( writableFilters[i] ) setFileFilter(imageFilters[i]);
      }
  }
  
  public void writeImage(BufferedImage img) {
    File file = getSaveFile();
    // fileType is set inside getSaveFile, so it reflects the filter chosen in this dialog.
    writeImage(file, this.fileType, img);
  }
  
  public void writeImage(int type, BufferedImage img) {
    // Negative types, such as a TYPE_ constant for a format with no reader, do nothing.
    if ( type >= 0 ){
      resetChoosableFileFilters();
      setFileFilter(imageFilters[type]);
      File file = getSaveFile();
      
      writeImage(file, type, img);
    }
  }
  
  /**
   * Writes an image to the file by ImageIO.
   * 
   * @param img Image to be written
   */
  public static void writeImage(File file, int type, Image img) {    
    if ( file == null || mimeReader.length <= type ) return;

    // ImageIO writers need a RenderedImage; other images are drawn into an ARGB copy so
    // transparency survives, and the copy, being a BufferedImage, ends the recursion after one
    // step.
    if ( !(img instanceof RenderedImage) ){
      // keep transparency
      BufferedImage tempImg = new BufferedImage(img.getWidth(null), 
          img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
      Graphics g = tempImg.getGraphics();
      g.drawImage(img, 0, 0, null);

      writeImage(file, type, tempImg);
      return;
    }

    // Only the first writer for the MIME type is used; with none, nothing is written.
    Iterator<ImageWriter> writers = ImageIO.getImageWritersByMIMEType(mimeReader[type]);
    if (writers.hasNext()) {

      ImageWriter writer = writers.next();

      try{
        ImageOutputStream stream = 
          ImageIO.createImageOutputStream(file);
        writer.setOutput(stream);

        writer.write((RenderedImage)img);
        writer.dispose();
      }
      catch(IOException ex){
        ex.printStackTrace();
      }
    }
  }
  
  public static void writeImage(File file, RenderedImage img, IIOMetadata metadata){
    // The writer is chosen by the file's suffix, so the name must carry an extension ImageIO
    // knows.
    Iterator<ImageWriter> writers = ImageIO.getImageWritersBySuffix(Extension.getFromFileName(file.getName()));
    
    if (writers.hasNext()) {
      ImageWriter writer = writers.next();
      try{
        ImageOutputStream stream = ImageIO.createImageOutputStream(file);
        writer.setOutput(stream);
        // No thumbnails; with null metadata the writer uses its own defaults.
        writer.write(new IIOImage(img, null, metadata));
        writer.dispose();
      }
      catch(IOException ex){
        ex.printStackTrace();
      }
      writer.dispose();
    }
  }
  
  public int getFileType() {
    return fileType;
  }
  
  public File getSaveFile() {
    setAllWritableFilters();
    File file =  super.getSaveFile();
    // The chosen filter's index is the reader MIME index set in the static block, which writeImage
    // later uses as the type.
    fileType = ((ExtensionFilter)chooser.getFileFilter()).getIndex();
    // Cleared so later dialogs, such as the text ones of SOSFileIO, start without the image
    // filters.
    resetChoosableFileFilters();
    return file;
  }
  
	public File getSaveDirectory(){
		setAllWritableFilters();
		File file = super.getSaveDirectory();
	    fileType = ((ExtensionFilter)chooser.getFileFilter()).getIndex();
	    resetChoosableFileFilters();
		return file;
	}
    
  /**
   * Returns the desired node by the specified name from the child list of the specified node.
   * 
   * @param nodeName node name
   * @return the node with the given name or null if not found
   */
  private static IIOMetadataNode getNode(IIOMetadataNode node, String nodeName){
    // Direct children only, first match by name; null when none. Every child is cast to
    // IIOMetadataNode.
    IIOMetadataNode child = (IIOMetadataNode)node.getFirstChild();
    while(child != null) {
      if( child.getNodeName().equals(nodeName)) 
        break;

      child = (IIOMetadataNode)child.getNextSibling();
    }

    return child;
  }
  
  /**
   * Get the node with the specified path names and attributes.
   * 
   * @param path path string (e.g., "node/child/grandChild")
   * @return the node with the specified path names and attributes or null if not found
   */
  public static IIOMetadataNode getNode(IIOMetadataNode node, String path, String[] attributes){
    // Every step but the last follows the first child of that name; only the last step scans all
    // same-named siblings. Example call: path "a/b/c" with attributes {"k/v"}.
    String[] name = path.split("/");
    int depth = name.length;
    IIOMetadataNode current = node;
    
    for (int i = 0; i < depth - 1; i++) {
      IIOMetadataNode child = getNode(current, name[i]);
      if ( child != null )
      	current = child;
      else
      	return null; // not found
    }
    
    boolean useAttributes = false;
    String[][] attr = null;
    if ( attributes != null ) {
    	attr = splitAttributes(attributes);
    	// An empty array means no attribute test, the same as null.
    	if ( attributes.length > 0 )
    		useAttributes = true;
    }
    
    IIOMetadataNode child = (IIOMetadataNode)current.getFirstChild();
    while (child != null ) {
      if( child.getNodeName().equals(name[depth - 1])) {
      	if ( !useAttributes ) {
      		return child;
      	}
      	else if ( child.hasAttributes() ){ // check attributes
      		NamedNodeMap map = child.getAttributes();
      		int len = map.getLength();
      		boolean found = true;
      		// Attributes are compared by position: the node's i-th attribute must have the name
      		// and value of the i-th "name/value" entry. A node without attributes never matches
      		// when a test is requested.
      		for ( int i = 0; i<len; i++){
      			Node mapNode = map.item(i);
      			if ( ! mapNode.getNodeName().equals(attr[i][0]) ||
      					 ! mapNode.getNodeValue().equals(attr[i][1])) {
      				found = false;
      				break;
      			}
      		}
      		if ( found ) return child; 
      	}
      }

      child = (IIOMetadataNode)child.getNextSibling();
    }
    
    // not found
    return null;
  }
  
  public static IIOMetadataNode addNode(IIOMetadataNode node, String path, String[] attributes){
  
    String[] name = path.split("/");
    
    IIOMetadataNode current = node;
    
    for (int i = 0; i < name.length; i++) {
    	IIOMetadataNode child = getNode(current, name[i]);
    	// Existing nodes along the path are reused and missing ones appended, so a second call
    	// with the same path creates nothing new.
    	if ( child == null) {
    		child = new IIOMetadataNode(name[i]);
    		current.appendChild(child);
    	}
    	current = child;
    }
    
    if ( attributes != null ) {
    	String[][] attr = splitAttributes(attributes);
    	// setAttribute replaces an attribute of the same name.
    	for ( int i = 0; i<attr.length; i++)
    		current.setAttribute(attr[i][0], attr[i][1]);
    }
    
    return current;
  }
  
  private static String[][] splitAttributes(String[] attributes){
  	String[][] result = new String[attributes.length][];
  	for (int i=0; i<result.length; i++){
  		// Each entry must contain a slash: "k/v" becomes {"k", "v"}; parts after the second are
  		// never read.
  		result[i] = attributes[i].split("/");
  	}
  	return result;
  }
  //------------------------------------instance methods
  /**
   * Get the only instance of the class.
   * 
   * @return the only instance of the class
   */
   public static SOSImageIO getInstance(){
    // Created once during class initialization; all callers share its single chooser and fileType.
    return instance;
   }
}
