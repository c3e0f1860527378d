package jp.quadevex.sunday.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * direct method by the param,not annotation.
 * 
 * <pre>
 * [specification]
 * 
 * param class must have default constructor.
 * 
 * <pre>
 * final class ViewCommand
 * {
 * 	@SundayDirect
 * 	void viewCommand(FrontCommand command)
 * 	{
 * 		// code here,if command needed
 * 	}
 * }
 * </pre>
 * 
 * Change SundayDirect annotation to SundaySetup annotation,in case you don't
 * want to specify the parameter required.
 * 
 * @see jp.quadevex.sunday.annotation.SundaySetup
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SundayDirect
{

}
