package jp.quadevex.sos.lib.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Loads the classes of plug-ins from a folder: the class Name is read from dir/Name.class.
 */
public class PluginClassLoader extends ClassLoader{

  private File dir;

  public PluginClassLoader(String dir){
    super(PluginClassLoader.class.getClassLoader());
    this.dir = new File(dir);
  }

  protected Class<?> findClass(String name) throws ClassNotFoundException{
    File file = new File(dir, name.replace('.', File.separatorChar) + ".class");
    try{
      byte[] bytes = Files.readAllBytes(file.toPath());
      return defineClass(name, bytes, 0, bytes.length);
    } catch (IOException e){
      throw new ClassNotFoundException(name, e);
    }
  }
}
