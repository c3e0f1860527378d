package jp.quadevex.sunday.archives;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * file definition in the Jar file.
 * <ul>
 *   <li>current directory</li>
 *   <li>sub one directory </li>
 *   <li>jar,zip</li>
 * </ul>
 * for the other:
 * <ul>
 *   <li>network class file</li>
 * </ul>
 * <pre>
 * jar:/myjar.jar!/path/1stlevelpackage/MyClass.class
 * </pre>
 * 
 * <pre>
 * java -cp jar intercept
 * [Java Document]
 * 1)jar from java
 * specification is so.
 * see Appendix E. PATHS, URLS, and URIS of JSR 154
 * 2)from network
 * JAR URLs: The URL to a JAR file or entry in a JAR file always uses the protocol, 'jar'. For example, jar:http://www.example.com/jarfile.jar!/Mylmages/ a.gif .
 * [key word]
 * java -cp jar
 * URL - jar path
 * </pre>
 * 
 */
class ArchivesJarFile extends AbsArchives
{
	private ICheckName strategy;
	
	private Vector<File>	jarFiles;

	/*
	 * collects jar/zip files of the working directory and its direct sub directories.
	 */
	ArchivesJarFile()
	{
		// Only the working directory and its direct subdirectories are searched, not the class
		// path.
		String path = System.getProperty("user.dir");

		jarFiles = new Vector<File>();

		File f = new File(path);
		String[] list = f.list();
		
		if(list == null){
			return;
		}

		for (int i = 0; i < list.length; i++)
		{
			f = new File(path, list[i]);

			if (f.isDirectory())
			{
				String[] innerlist = f.list();
				
				if(innerlist != null){
					for (int j = 0; j < innerlist.length; j++)
					{
						File g = new File(f, innerlist[j]);
						if (g.isFile())
							addJAR(g);
					}
				}

			}
			else
			{
				addJAR(f);
			}
		}
	}

	private void addJAR(File f)
	{
		String name = f.getName();
		// The suffix match is case-sensitive.
		if (name.endsWith(".jar") || name.endsWith(".zip"))
		{
			jarFiles.addElement(f);
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	Class[] getClasses(String name)
	{		
		// The strategy is instance state set on each call, so one instance should not serve two
		// scans at once.
		strategy = Strategy.CHILDREN;
		
		return fileToClass(name);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Class[] getAllClasses(String packageName)
	{
		strategy = Strategy.OFFSPINGS;
		
		return fileToClass(packageName);
	}

	/**
	 * file format change to class format.
	 * <ul>
	 *   <li>check entry:startsWith</li>
	 *   <li>add name</li>
	 * </ul>
	 * @param packageName
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	private Class[] fileToClass(String packageName)
	{
		String name = packageName.replace(".", "/");
		
		HashSet<String> names = new HashSet<String>();
		// Only the first jar holding an entry under the package is read. The same package in later
		// jars is not scanned, and without such a jar there are no classes.
		ZipFile jar = getJar(name);
		if (jar == null)
		{
			return new Class[0];
		}
		Enumeration entries = jar.entries();

		//#scan all jars
		while (entries.hasMoreElements())
		{
			ZipEntry entry = (ZipEntry) entries.nextElement();
			final String entryName = entry.getName();

			// A plain prefix test, so under OFFSPINGS entries of package "a/bc" are also taken for
			// "a/b".
			if (entryName.startsWith(name))
			{
				String finalName = strategy.addName(name, entryName);
				if(finalName != null){
					names.add(finalName);
				}
				
			}
		} // while

		try
		{
			jar.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return getClassesFromNames(names);
	}

	/**
	 * get jars by name.
	 * @param name
	 * @return jar name can be got the entry name,if null,can not get none. The caller closes it.
	 */
	private ZipFile getJar(String name){
		ZipFile result = null;
		
		for (int i = 0; i < jarFiles.size(); i++)
		{
			File jf = jarFiles.elementAt(i);

			try
			{
				result = new ZipFile(jf.getPath());
				Enumeration entries = result.entries();

				while (entries.hasMoreElements())
				{
					ZipEntry entry = (ZipEntry) entries.nextElement();
					String entryName = entry.getName();

					if (entryName.startsWith(name))
					{
						return result;
					}
				}
				// no entry under the package: this jar is not returned, so it is closed here
				result.close();
			}
			catch (IOException e)
			{
				// TODO: exception
				e.printStackTrace();
			}
		}
		
		//#not exist
		return null;
	}
	
	/**
	 * strategy for the name entrised.
	 * 
	 * <ul>
	 * <li>children names
	 * <li>all include sub
	 * </ul>
	 */
	private static enum Strategy implements ICheckName{
		
		/**
		 * all children
		 */
		CHILDREN{
			@Override
			public String addName(String packageName,String entryName){
			
				//#check same level
				String sub = entryName.substring(packageName.length() + 1);
				
				if(-1 < sub.indexOf("/"))
				{
					//over the sub tree level
					return null;
				}
							
				return convert(entryName);
			}
		},
		
		/**
		 * all include sub
		 */
		OFFSPINGS{
			@Override
			public String addName(String packageName,String entryName){
				return convert(entryName);
			}
		};

		/**
		 * Maps "a/b/C.class" to "a.b.C". Directory entries, other resources and names containing
		 * '$' give null, so nested and anonymous classes are never loaded from jars.
		 */
		protected String convert(String entryName){
			
			//#file full path

			String[] args = entryName.split("\\.");
				
			// #check
			if (args.length > 1 && args[1].equals("class"))
			{
				if (-1 == args[0].indexOf("$"))
				{
					// #no $ char
					return args[0].replace("/", ".");
				}
				else
				{
					// #class name
					// path/Test3.class
					// path/Test5$1.class
				}
			}
			else
			{
				// #abort dir.
				// path/
				// path/test/
			}
			
			return null;
		}
	};

	/**
	 * names to classes.
	 * @param names
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	private Class[] getClassesFromNames(HashSet<String> names){
		// A set, so a name reached twice loads once. Classes that getClass rejects are dropped.
		HashSet<Class> result = new HashSet<Class>();

		
		for(String clsName : names){
			Class cls = getClass(clsName);
				
			if(cls != null){
				result.add(cls);
			}
		}
		
		return result.toArray(new Class[0]);
	}
}
