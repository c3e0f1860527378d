package jp.quadevex.sunday;

/**
 * A method to call by reflection. The name "class#method" is the key into Sunday's method map, and
 * className is the key into its instance map. There is no equals or hashCode, so sets of these
 * tell entries apart by identity only.
 */
public class ListenerMethod
{
	private String	name;
	private String	className;

	private boolean	hasAnnotation;

	public ListenerMethod(String clsName, String methodName, boolean hasAnnotation)
	{
		this.name = Data.combine(clsName, methodName);
		this.className = clsName;

		this.hasAnnotation = hasAnnotation;
	}

	public String getName()
	{
		return this.name;
	}

	public String getClassName()
	{
		return this.className;
	}

	public boolean hasAnnotation()
	{
		return this.hasAnnotation;
	}
}
