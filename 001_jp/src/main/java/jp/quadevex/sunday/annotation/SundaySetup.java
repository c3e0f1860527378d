package jp.quadevex.sunday.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * method invoked without parameter after all instances are registered.
 * 
 * <pre>
 * [specification]
 * object direct before here,so cannot inject resouce.
 * if you need object
 * 
 * [usage]
 * return type must be void,and no parameter.
 * 
 *  &#064SundaySetup void init() {
 *  }
 * </pre>
 * 
 * @see jp.quadevex.sunday.annotation.SundayDirect
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface SundaySetup
{

}
