/*
 * Stores the call graph built from Sunday's method annotations: observers maps an invoker name
 * "class#method" to its listener methods, and directs and setups keep annotated methods in
 * insertion order. addObserver expands a shorthand annotation value to full names, filling an
 * omitted package, method or class from the annotated method itself. A leading "<-" reverses the
 * edge, so the annotated method becomes the invoker and the value names the listener.
 */
package jp.quadevex.sunday;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * sunday annotation settings.
 * 
 */
public class Data
{
	static final String	SEPARATOR	= "#";

	private static final String	PREFIX		= "<-";
	private static final String	PREFIX_ABBR	= "Core";

	/**
	 * Each set holds a listener name once, since ListenerMethod equality compares only its
	 * "class#method" name.
	 */
	private HashMap<String, HashSet<ListenerMethod>>	observers	= new HashMap<String, HashSet<ListenerMethod>>();

	/** @Direct */
	private ArrayList<ListenerMethod>					directs		= new ArrayList<ListenerMethod>();

	private ArrayList<ListenerMethod>					setups		= new ArrayList<ListenerMethod>();

	public HashSet<ListenerMethod> getObservers(String key)
	{
		return observers.get(key);
	}

	public ArrayList<ListenerMethod> getDirects()
	{
		return this.directs;
	}

	public ArrayList<ListenerMethod> getSetups()
	{
		return this.setups;
	}

	public void addDirect(String origClsName, String name)
	{
		this.directs.add(new ListenerMethod(origClsName, name, true));
	}

	public void addSetup(String origClsName, String name)
	{
		this.setups.add(new ListenerMethod(origClsName, name, true));
	}

	public void addObserver(String paramAnnotation, String clsName, String methodName)
	{
		String combineded = Data.combine(clsName, methodName);

		// <- or Core@Sunday
		boolean hasPrefix = paramAnnotation.startsWith(Data.PREFIX);

		paramAnnotation = hasPrefix ? paramAnnotation.substring(Data.PREFIX.length()) : paramAnnotation;
		// expand method
		paramAnnotation = Data.fillMethod(paramAnnotation, combineded);
		// expand class name
		paramAnnotation = Data.fillClass(paramAnnotation, combineded);

		// decided invoked & observer method
		String invoker = hasPrefix ? combineded : paramAnnotation;
		// Example: method a.b.Main#run with value "Doc#append" gives invoker "a.b.Doc#append" and
		// observer "a.b.Main#run"; with "<-Doc#append" the two swap.
		String observer = hasPrefix ? paramAnnotation : combineded;

		if (!this.observers.containsKey(invoker))
		{
			this.observers.put(invoker, new HashSet<ListenerMethod>());
		}

		// add observer method
		HashSet<ListenerMethod> set = this.observers.get(invoker);
		String[] split = split(observer);

		// The flag is true only when the listener is the annotated method itself; a "<-" target is
		// named by the value alone.
		set.add(new ListenerMethod(split[0], split[1], !hasPrefix));
	}

	public static String combine(String name, String member)
	{
		StringBuilder builder = new StringBuilder();
		builder.append(name);
		builder.append(Data.SEPARATOR);
		builder.append(member);

		return builder.toString();
	}

	private static String fillMethod(String directed, String attached)
	{
		// method name expand
		if (directed.endsWith(Data.SEPARATOR))
		{
			// Example: value "Doc#" on method a.b.Main#run becomes "Doc#run".
			String className = directed.substring(0, directed.length() - 1);

			int index = attached.indexOf(Data.SEPARATOR);
			String methodName = attached.substring(index + 1);

			return Data.combine(className, methodName);
		}

		return directed;
	}

	private static String fillClass(String directed, String attached)
	{
		// The package is the text before the last dot of "package.Class#method", e.g. "a.b" from
		// "a.b.Main#run".
		String pkgName = null;

		int i = attached.lastIndexOf(".");
		if (i > 0)
		{
			pkgName = attached.substring(0, i);
		}
		else
		{
			System.out.println("Error");
		}

		StringBuilder builder = new StringBuilder();

		// package
		if (-1 == directed.indexOf("."))
		{
			builder.append(pkgName);
			builder.append(".");
		}

		// CoreSome
		if (directed.startsWith(Data.SEPARATOR))
		{
			// Example: value "#util" in package "a.b" gives "a.b." + "Core" + "B" + "#util", which
			// is "a.b.CoreB#util".
			builder.append(Data.PREFIX_ABBR);

			int index = pkgName.lastIndexOf(".") + 1;
			builder.append(pkgName.substring(index, index + 1).toUpperCase());
			builder.append(pkgName.substring(index + 1));
		}

		builder.append(directed);

		return builder.toString();
	}

	public static String[] split(String arg)
	{
		return arg.split(Data.SEPARATOR);
	}

	public static String getSimpleName(String arg)
	{
		// Strips the directory and the last extension, so "dir" + separator + "Main.class" gives
		// "Main".
		int s = arg.lastIndexOf(File.separator);
		String sub = -1 < s ? arg.substring(s + 1) : arg;

		int p = sub.lastIndexOf(".");

		return -1 < p ? sub.substring(0, p) : sub;
	}

	public void clear()
	{
		this.observers.clear();
		this.directs.clear();
		this.setups.clear();
	}

	public Set<String> getInvokers()
	{
		return observers.keySet();
	}
}
