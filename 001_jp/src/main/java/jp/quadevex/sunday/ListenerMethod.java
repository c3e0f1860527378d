package jp.quadevex.sunday;

/**
 * A method to call by reflection. The name "class#method" is the key into Sunday's method map, and
 * className is the key into its instance map. Equal names are equal, so a set holds an edge once
 * however often its class is added.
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

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof ListenerMethod && this.name.equals(((ListenerMethod) obj).name);
	}

	@Override
	public int hashCode()
	{
		return this.name.hashCode();
	}
}
