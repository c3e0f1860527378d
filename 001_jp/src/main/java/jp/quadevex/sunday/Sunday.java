package jp.quadevex.sunday;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import jp.quadevex.sunday.annotation.SundayDirect;
import jp.quadevex.sunday.annotation.SundayObserver;
import jp.quadevex.sunday.annotation.SundaySetup;
import jp.quadevex.sunday.archives.AbsArchives;
import jp.quadevex.sunday.exception.MethodNotFoundException;

/**
 * sunday main logic.
 */
public class Sunday
{
	/**
	 * Stack depth of the user method: 0 is invokeObserver, 1 is invoke, 2 is the code that called
	 * invoke. Any extra call between them changes which method is taken as the invoker.
	 */
	private final static int	INDEX_METHOD_CALLER	= 2;

	private static boolean		booting				= false;
	private static String		currentInvoker;

	private static Data								data		= new Data();

	private static HashMap<String, Object>			mapClass	= new HashMap<String, Object>();
	private static HashMap<String, Method>			mapMethod	= new HashMap<String, Method>();

	// ******************************************************************
	// #### Static Method - API

	/**
	 * get bean instance by the class specified.
	 * 
	 * <pre>
	 * FrontController c = (FrontController) Sunday.getInstance(FrontController.class);
	 * </pre>
	 * 
	 * @param clazz
	 *            - target class to be gotten instance
	 * @return Object
	 */
	public static Object getInstance(Class clazz)
	{
		return getInstance(clazz.getName());
	}

	/**
	 * get bean instance by the class name specified.
	 * 
	 * <pre>
	 * Object inc = Sunday.getInstance("jp.quadevex.sunday.example.FrontController");
	 * </pre>
	 * 
	 * @param className
	 *            - target class to be gotten instance
	 * @return
	 */
	public static Object getInstance(String className)
	{
		return mapClass.get(className);
	}

	/**
	 * target package & super/equal class to get instances.
	 * 
	 * <pre>
	 * HashSet<AbsDataAccess> set = null;
	 * 
	 * set = Sunday.getInstances(&quot;jp.quadevex.sunday.example&quot;, AbsDataAccess.class);
	 * </pre>
	 * 
	 * @param packageName
	 * @param clazz
	 * @return HashSet
	 */
	public static HashSet getInstances(String packageName, Class clazz)
	{
		HashSet result = new HashSet();

		for (String name : mapClass.keySet())
		{
			if (name.startsWith(packageName + "."))
			{
				Object obj = mapClass.get(name);

				if (clazz.isInstance(obj))
				{
					result.add(obj);
				}
			}
		}
		return result;
	}

	// ******************************************************************
	// #### Static Method - Invoke

	public static void invoke()
	{
		invokeObserver();
	}

	/**
	 * parameters will be passed to receiver methods.
	 * 
	 * <pre>
	 * Sunday.invoke(param);
	 * </pre>
	 * 
	 * @param parameters
	 */
	public static void invoke(Object... parameters)
	{
		if (parameters == null)
		{
			parameters = new Object[0];
		}
		invokeObserver(parameters);
	}

	/**
	 * invoke observer method.
	 * 
	 * @param param
	 */
	static void invokeObserver(Object... param)
	{
		StackTraceElement[] stackTrace = new Exception().getStackTrace();
		StackTraceElement elem = stackTrace[INDEX_METHOD_CALLER];

		// Must match the invoker keys built by Data.addObserver: the runtime class name plus the
		// method name.
		String key = Data.combine(elem.getClassName(), elem.getMethodName());

		if (currentInvoker != null && !key.equals(currentInvoker))
		{
			/* update current method name,invoked deeper */
			currentInvoker = key;
			invokeObserver(param);
		}

		// null when nothing observes this caller; the call then does nothing.
		Set<ListenerMethod> listeners = data.getObservers(key);
		if (listeners != null)
		{
			for (ListenerMethod m : listeners)
			{
				Object cls = mapClass.get(m.getClassName());
				Method method = mapMethod.get(m.getName());
				if (method == null && cls != null)
				{
					method = findMethod(cls.getClass(), Data.split(m.getName())[1]);
				}
				// A listener with no registered instance is skipped without notice, and one whose
				// method is missing prints a stack trace. Errors never reach the caller of invoke.
				doInvoke(cls, method, param);
			}
		}
	}

	/**
	 * A "<-" target needs no annotation, so it may be missing from mapMethod; it is then found by
	 * name on the instance's class or a superclass.
	 */
	private static Method findMethod(Class cls, String name)
	{
		for (; cls != null; cls = cls.getSuperclass())
		{
			for (Method m : cls.getDeclaredMethods())
			{
				if (m.getName().equals(name))
				{
					return m;
				}
			}
		}
		return null;
	}

	/**
	 * With needParam, the first parameter receives the registered instance whose class name equals
	 * the declared parameter type exactly, or null if there is none. Such a method must declare at
	 * least one parameter.
	 */
	static void invokeSetups(ListenerMethod m, boolean needParam)
	{
		Object obj = mapClass.get(m.getClassName());
		Method method = mapMethod.get(m.getName());
		Object[] param = null;

		if (needParam)
		{
			Class[] types = method.getParameterTypes();
			param = new Object[] { mapClass.get(types[0].getName()) };
		}
		doInvoke(obj, method, param);
	}

	/**
	 * @param obj
	 * @param method
	 * @param param
	 */
	private static void doInvoke(Object obj, Method method, Object[] param)
	{
		try
		{
			if (method == null)
			{
				throw new MethodNotFoundException("");
			}

			if (obj != null)
			{
				// TODO - only @Direct?
				method.setAccessible(true);

				method.invoke(obj, param);
			}
		}
		catch (IllegalArgumentException e)
		{
			// TODO sunday exception
			String arg = new StringBuilder("at ").append(method.getDeclaringClass().getName()).append(":")
					.append(method.getName()).toString();
			System.out.println(arg);

			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			// TODO sunday exception
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			// TODO sunday exception
			e.printStackTrace();
		}
		catch (MethodNotFoundException e)
		{
			// TODO sunday exception
			e.printStackTrace();
		}
	}

	/**
	 * root package taken from the instance's package.
	 * 
	 * @param instance
	 */
	public static void start(Object instance)
	{
		String root = instance.getClass().getPackage().getName();
		start(root);
	}

	/**
	 * @param rootPackage
	 */
	public static void start(String rootPackage)
	{
		// Every concrete class found is created by its no-argument constructor and registered
		// before any setup runs, so injection can see all of them.
		AbsArchives currentArchive = AbsArchives.getArchive(rootPackage);

		// TODO method addInstance();
		for (Object obj : currentArchive.createAllInstances(rootPackage))
		{
			if (!booting)
				booting = true;
			add(obj);
		}

		// event after all initialize.
		doSetups();
	}

	public static void start()
	{
		// event after all initialize.
		doSetups();
	}

	/**
	 * 
	 * <pre>
	 * Sunday.start();
	 * Sunday.add(new Main());
	 * Sunday.start();
	 * new Main().main(argv);
	 * 
	 * public class Main
	 * {
	 * 	static void main(String[] argv)
	 * 	{
	 * 		Main main = new Main();
	 * 		Sunday.start(main);
	 * 
	 * 		// code here
	 * 	}
	 * }
	 * </pre>
	 * 
	 * @param obj
	 *            - target instance to be registered
	 */
	public static void add(Object obj)
	{
		if (!booting)
			booting = true;

		Class cls = obj.getClass();
		final String origClsName = cls.getName();

		// Keyed by runtime class name. A later instance of the same class replaces the earlier one
		// here, while its annotated methods are appended to the lists again.
		mapClass.put(origClsName, obj);

		// Walks up to Object so inherited annotated methods register too, still under the runtime
		// class name. If an override and its superclass method are both annotated, only the
		// override registers, since both share one key.
		final HashSet<String> names = new HashSet<String>();
		while (cls != null)
		{
			final Method[] ms = cls.getDeclaredMethods();
			for (final Method m : ms)
			{
				boolean finded = true;
				String methodName = m.getName();
				if (names.contains(methodName))
				{
					continue;
				}

				// Only the first annotation present counts, checked in the order observer, direct,
				// setup.
				if (m.isAnnotationPresent(SundayObserver.class))
				{
					SundayObserver s = m.getAnnotation(SundayObserver.class);
					data.addObserver(s.value(), origClsName, methodName);
				}
				else if (m.isAnnotationPresent(SundayDirect.class))
				{
					data.addDirect(origClsName, methodName);
				}
				else if (m.isAnnotationPresent(SundaySetup.class))
				{
					data.addSetup(origClsName, methodName);
				}
				else
				{
					finded = false;
				}

				if (finded)
				{
					names.add(methodName);
					final String key = Data.combine(origClsName, methodName);
					mapMethod.put(key, m);
				}
			}

			cls = cls.getSuperclass();
		}
	}

	static void doSetups()
	{
		// All @SundayDirect injections run before any @SundaySetup method.
		for (ListenerMethod m : data.getDirects())
		{
			invokeSetups(m, true);
		}

		for (ListenerMethod m : data.getSetups())
		{
			invokeSetups(m, false);
		}

		booting = false;
	}
}
