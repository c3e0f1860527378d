package jp.quadevex.sunday.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * method annotation,specified the class&amp;method will be invoked.
 * 
 * <pre>
 * - see SundayObserver specification.
 * 
 * class definition below will be invoked:
 * 
 *
 *  &#064SundayObserver(value<i>=&quot;com.sample.Utility#doAction&quot;</i>)
 *  void utilityMethod(param) 
 *  { 
 *  	// code here,if param needed
 *  }
 *  </pre>
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SundayObserver
{
	/**
	 * class full path,like:<li>package + class</li>. package will be
	 * <i>omissible</i>:
	 * <li>"com.sample.Main#main" - def method in Main class of com.sample
	 * package <li>"Doc#append" - def method in Doc class of current package <li>
	 * "#utilChange" - def method in the "Core" + package name class of current
	 * package
	 * 
	 * @return
	 */
	String value();
}
