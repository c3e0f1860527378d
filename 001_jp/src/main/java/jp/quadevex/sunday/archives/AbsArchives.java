package jp.quadevex.sunday.archives;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * classtype
 * <li>file path
 * <li>jar/zip file
 * 
 */
public abstract class AbsArchives
{
	public enum ArchiveType
	{
		FileSystem,
		JarFile
	}

	private final static Object[]										NO_OBJECT	= new Object[0];
	private final static Class[]										NO_CLASS	= new Class[0];
	/**
	 * Saved filters, so nested set and revert pairs restore the outer includeClassType.
	 */
	private static LinkedList<Class>									classTypes	= new LinkedList<Class>();

	/**
	 * Static, so every archive instance shares this filter. null accepts every class.
	 */
	@SuppressWarnings("rawtypes")
	protected static Class												includeClassType		= null;

	@SuppressWarnings("rawtypes")
	public Class getClass(String className)
	{
		if (className == null)
		{
			return null;
		}

		// class name
		Class cls=null;
		try
		{
			// Class.forName also initializes the class, which runs its static initializers. A
			// class that cannot be found leaves cls null and is skipped.
			cls = Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}

		if (cls == null)
		{
			return null;
		} 
		

		//special type
		if (includeClassType !=null
				&& !includeClassType
				.isAssignableFrom(cls))
		{
			//not same one
			return null;
		}


		// Anonymous and local classes have no canonical name and are dropped here. When
		// includeClassType is set, only its subtypes reach this point.
		if(cls.getCanonicalName() == null)
		{
			return null;
		}

		return cls;
	}

	@SuppressWarnings("rawtypes")
	private void setIncludeClassType(Class inclusion)
	{
		classTypes.addLast(includeClassType);
		includeClassType = inclusion;
	}

	private void revertIncludeClassType()
	{
		includeClassType = classTypes.removeLast();
	}

	/**
	 * 
	 * @param name
	 * @param cls
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public Class[] getClasses(String name, Class cls)
	{
		// Each set must be followed by a revert so the previous filter comes back.
		setIncludeClassType(cls);
		final Class[] result = getClasses(name);
		revertIncludeClassType();

		return result;
	}

	/**
	 * @param name
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	abstract Class[] getClasses(String name);

	protected String decode(String s)
	{
		try
		{
			// Turns percent escapes in resource URLs into characters, so "my%20dir" becomes "my
			// dir". URLDecoder also turns '+' into a space.
			return URLDecoder.decode(s, "UTF8");
		}
		catch (UnsupportedEncodingException e)
		{
			// TODO:#nocatch
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * the class will be created by the default constructor.
	 * 
	 * @param cls
	 * @return
	 */
	public Object createInstance(@SuppressWarnings("rawtypes") Class cls)
	{
		if (cls == null)
		{
			return null;
		}

		// TODO: if specify case

		// interfaces and abstract classes are not instantiated
		if (cls.isInterface() || Modifier.isAbstract(cls.getModifiers()))
		{
			return null;
		}

		Object obj = null;

		try
		{
			obj = create(cls);
		}
		catch (SecurityException e)
		{
			// TODO:#nocatch
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			// TODO:#nocatch
			e.printStackTrace();
		}

		return obj;
	}

	/**
	 * @param cls
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private Object create(@SuppressWarnings("rawtypes") Class cls)
	{
		Object obj;
		try
		{
			// Only a no-argument constructor is used, private ones included. Any failure prints a
			// trace and yields null, which callers skip.
			Constructor cons = cls.getDeclaredConstructor(NO_CLASS);
			cons.setAccessible(true);

			obj = cons.newInstance(NO_OBJECT);

			return obj;
		}
		catch (SecurityException e)
		{
			// TODO:#nocatch
			e.printStackTrace();
		}
		catch (NoSuchMethodException e)
		{
			// TODO:#nocatch
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			// TODO:#nocatch
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			// TODO:#nocatch
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			// TODO:#nocatch
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			// TODO:#nocatch
			System.out.println(cls.getName());
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 
	 * @param packageName
	 * @param cls
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public HashSet createInstances(String packageName, Class cls)
	{
		setIncludeClassType(cls);

		HashSet result = createInstances(packageName);

		revertIncludeClassType();

		return result;
	}

	/**
	 * 
	 * 
	 * @param packageName
	 * @param cls
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public HashSet createAllInstances(String packageName, Class cls)
	{
		setIncludeClassType(cls);

		HashSet result = createAllInstances(packageName);

		revertIncludeClassType();

		return result;
	}

	/**
	 * 
	 * @param classes
	 * @return
	 */
	private HashSet createInstances(@SuppressWarnings("rawtypes") Class[] classes)
	{
		HashSet set = new HashSet();
		for (int i = 0; i < classes.length; i++)
		{
			Object obj = createInstance(classes[i]);
			if (obj != null)
			{
				set.add(obj);
			}
		}

		return set;
	}

	/**
	 * 
	 * @param name
	 * @return
	 */
	public HashSet createInstances(String name)
	{
		Class[] classes = getClasses(name);
		return createInstances(classes);
	}

	/**
	 * 
	 * @param name
	 * @return
	 */
	public HashSet createAllInstances(String name)
	{
		Class[] classes = getAllClasses(name);
		return createInstances(classes);
	}

	/**
	 * 
	 * 
	 * <pre>
	 * 【concept】	
	 * all package not interfaced.
	 * 【risk】		
	 * costed performance and risky.
	 * 【target point】
	 * 1)core classes,not user's whole library project.
	 * 2)core classes resources,not user's whole library resource.
	 * 
	 * @param name
	 * @return
	 */
	public abstract Class[] getAllClasses(String name);

	/**
	 * 
	 * @param name
	 * @return
	 */
	public static AbsArchives getArchive(String name)
	{
		// A package found as a directory selects the file-system scanner. Otherwise, also for a
		// package inside a jar, jars near the working directory are scanned.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		URL url = loader.getResource(name.replace(".", "/"));

		// #file system by package path
		if (url != null && "file".equals(url.getProtocol()))
		{
			// file system
			return new ArchivesFileSystem();
		}

		// #default
		return new ArchivesJarFile();
	}

	/**
	 * check the checkers,if match any one or not?
	 * 
	 * @param cls
	 * @param checkers
	 * @return true if match any one.
	 */
	@SuppressWarnings("rawtypes")
	public static boolean match(Class cls, Class... checkers)
	{
		// With no checkers the result is false.
		for (int i = 0; i < checkers.length; i++)
		{
			if (checkers[i].isAssignableFrom(cls))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * @param arg
	 * @return
	 */
	public Object createInstance(String arg)
	{
		@SuppressWarnings("rawtypes")
		Class cls = getClass(arg);
		
		return cls != null ? createInstance(cls) : null;
	}
}
