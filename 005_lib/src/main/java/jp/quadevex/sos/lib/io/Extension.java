package jp.quadevex.sos.lib.io;

import java.io.File;

// An extremely light portable class to get the extension of the file name.
//
public class Extension{

  public Extension(){}
	
  public static final String getFromFileName(String s){
    String ext;
    // Only a dot after index 0 counts, so ".profile" and "README" give null; "a.tar.gz" gives
    // "gz".
    int i = s.lastIndexOf(".");
    if ( i> 0)
      ext = s.substring(i+1); 
    else
      ext = null;

    return (ext);
  }

  public static final String getFromMIME(String mimeType){
    String type;
    int i = mimeType.lastIndexOf("/");
    // "image/png" gives "png"; no slash, or a slash at index 0, gives null.
    if ( i > 0)
      type = mimeType.substring(i+1);
    else
      type = null;

    return (type);
  }

  // Replace the extension part by the specified one.
  public static final String replace(String pathname, String ext){
    int i = pathname.lastIndexOf(".");
    int j = pathname.lastIndexOf(File.separator);

    if (i < j) i = -1; // the last dot belongs to a directory name

    // Unlike getFromFileName and remove, a dot at index 0 counts here; "dir.v2/a" becomes
    // "dir.v2/a.txt".
    if ( i>=0 ) // if an extension is attached
      return pathname.substring(0, i+1) + ext;
    else {      // if no extension is attached
      return pathname + "." + ext;
    }
  }

  public static final String remove(String s){
    int i = s.lastIndexOf(".");
    if ( i> 0)
      return s.substring(0, i);
    else
      return (s);
  }

  public static final String toTxt(String s){
    // "report.csv" becomes "report.txt".
    return remove(s)+".txt";
  }

}
