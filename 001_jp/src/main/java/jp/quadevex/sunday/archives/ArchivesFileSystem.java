package jp.quadevex.sunday.archives;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 
 * class files in the file system.
 * 
 */
class ArchivesFileSystem extends AbsArchives
{
	/**
	 * Class file suffix
	 */
	private final static String CLASS_SUFFIX = ".class";

	/**
	 * Takes the package's resource URL path, percent-decoded, as a directory.
	 */
	private File getFile(String name)
	{
		ClassLoader loader = Thread.currentThread().getContextClassLoader();

		// #file path by package
		URL url = loader.getResource(name.replace(".", "/"));

		// <- is this valid way?
		String fileName = decode(url.getFile());

		return new File(fileName);
	}

	@SuppressWarnings("rawtypes")
	@Override
	Class[] getClasses(String packageName)
	{
		File packageRoot = getFile(packageName);
		// Direct children only; getAllClasses walks the whole tree.
		File[] files = packageRoot.listFiles();

		return fileToClass(packageName, packageRoot, files);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class[] getAllClasses(String packageName)
	{
		File packageRoot = getFile(packageName);

		// Collects every file below the root, not only .class files. The others get a null name
		// and getClass skips them.
		HashSet<File> allFiles = getChildrenFiles(packageRoot.listFiles());
		File[] files = allFiles.toArray(new File[allFiles.size()]);

		return fileToClass(packageName, packageRoot, files);
	}

	/**
	 * get children files.deep seaching in the condition.
	 * 
	 * @param files
	 *            - children many include dir.
	 * @return
	 */
	private HashSet<File> getChildrenFiles(File[] files)
	{
		HashSet<File> result = new HashSet<File>();

		for (int i = 0; i < files.length; i++)
		{
			if (files[i].isFile())
			{
				// #file only
				result.add(files[i]);
			}
			else if (files[i].isDirectory())
			{
				// #recursive dir
				result.addAll(getChildrenFiles(files[i].listFiles()));
			}
		}

		return result;
	}

	/**
	 * file format change to class format.
	 * 
	 * @param rootPackageName
	 *            pkg name specifed
	 * @param packageRoot
	 *            the package's directory, as getFile gives it
	 * @param files
	 * @return
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Class[] fileToClass(String rootPackageName, File packageRoot, File[] files)
	{
		ArrayList<Class> result = new ArrayList<Class>();
		// Turned into a path fragment. It ends the package directory's path, so in every file
		// path below that directory it starts at the same index.
		String packageName = rootPackageName.replace(".", File.separator);
		int index = packageRoot.getPath().length() - packageName.length();

		for (int i = 0; i < files.length; i++)
		{
			String className = getClassName(index, files[i].getPath());

			final Class cls = getClass(className);

			if (cls == null)
			{
				//not valid type
			}
			else
			{
				// Interfaces and abstract classes are left out because createInstance would refuse
				// them anyway.
				if (cls.isInterface())
				{
					// #interal not result
				}
				else if (Modifier.isAbstract(cls.getModifiers()))
				{
					// #not result target
				}
				else
				{
					result.add(cls);
				}
			}
		}

		return result.toArray(new Class[result.size()]);
	}

	/**
	 * @param index
	 *            where the package path starts in the file path.
	 * @param path
	 *            file path,like
	 *            xxx\WEB-INF\classes\script\action\sample\Main.class
	 * @return
	 */
	protected String getClassName(int index, String path)
	{
		// #cls name from file path
		// Starts at the package path, not at an outer directory of the same name. With package
		// "script.action" and path ".../classes/script/action/sample/Main.class", the name is
		// "script.action.sample.Main".
		String arg = path.substring(index);
		String binaryName = arg.replace(File.separator, ".");

		return removeSuffix(binaryName);
	}

	/**
	 * @param binaryName
	 * @return
	 */
	protected String removeSuffix(String binaryName)
	{
		// Non-class files give null, which getClass maps to null. A nested class file such as
		// "Main$1.class" keeps its '$' binary name.
		if (binaryName.endsWith(ArchivesFileSystem.CLASS_SUFFIX))
		{
			int offset = binaryName.length()
					- ArchivesFileSystem.CLASS_SUFFIX.length();

			return binaryName.substring(0, offset);
		}
		else
		{
			return null;
		}
	}

}
