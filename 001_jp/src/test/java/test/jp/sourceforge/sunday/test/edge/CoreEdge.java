package test.jp.sourceforge.sunday.test.edge;

import jp.quadevex.sunday.Sunday;
import jp.quadevex.sunday.annotation.SundayObserver;

/**
 * The "Core" class of its package: the invoker of ListenerEdge's edges, and the target of its
 * "<-#m" and "<-#" edges.
 */
public class CoreEdge
{
	public void full()
	{
		Sunday.invoke();
	}

	public void clsMethod()
	{
		Sunday.invoke();
	}

	public void method()
	{
		Sunday.invoke();
	}

	public void cls()
	{
		Sunday.invoke();
	}

	public void same()
	{
		Sunday.invoke();
	}

	@SundayObserver("<-test.jp.sourceforge.sunday.test.edge.ListenerEdge#revFull")
	public void revFull()
	{
		Sunday.invoke();
	}

	@SundayObserver("<-ListenerEdge#revClsMethod")
	public void revClsMethod()
	{
		Sunday.invoke();
	}

	@SundayObserver("<-ListenerEdge#")
	public void revCls()
	{
		Sunday.invoke();
	}

	@SundayObserver("<-ListenerEdge#")
	public void inherited()
	{
		Sunday.invoke();
	}

	public void revMethodTarget()
	{
		EdgeTest.CALLS.add("<-#m");
	}

	public void revSame()
	{
		EdgeTest.CALLS.add("<-#");
	}
}
