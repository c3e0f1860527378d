/*
 * Observers of CoreEdge's methods in each edge form, full or shortened, plus the targets of its
 * "<-" edges; every target records its form in EdgeTest.CALLS.
 */
package test.jp.sourceforge.sunday.test.edge;

import jp.quadevex.sunday.Sunday;
import jp.quadevex.sunday.annotation.SundayObserver;

/**
 * Base supplies inherited(), which CoreEdge's "<-ListenerEdge#" edge reaches through this class.
 */
public class ListenerEdge extends EdgeTest.Base
{
	@SundayObserver("test.jp.sourceforge.sunday.test.edge.CoreEdge#full")
	public void full()
	{
		EdgeTest.CALLS.add("full");
	}

	@SundayObserver("CoreEdge#clsMethod")
	public void clsMethod()
	{
		EdgeTest.CALLS.add("Cls#m");
	}

	@SundayObserver("#method")
	public void onMethod()
	{
		EdgeTest.CALLS.add("#m");
	}

	@SundayObserver("CoreEdge#")
	public void cls()
	{
		EdgeTest.CALLS.add("Cls#");
	}

	@SundayObserver("#")
	public void same()
	{
		EdgeTest.CALLS.add("#");
	}

	public void revFull()
	{
		EdgeTest.CALLS.add("<-full");
	}

	public void revClsMethod()
	{
		EdgeTest.CALLS.add("<-Cls#m");
	}

	public void revCls()
	{
		EdgeTest.CALLS.add("<-Cls#");
	}

	/**
	 * A "<-" edge from this side: invoking here calls CoreEdge's revMethodTarget.
	 */
	@SundayObserver("<-#revMethodTarget")
	public void revMethod()
	{
		Sunday.invoke();
	}

	@SundayObserver("<-#")
	public void revSame()
	{
		Sunday.invoke();
	}
}
