package test.jp.sourceforge.sunday.test.edge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.quadevex.sunday.Sunday;

import org.junit.Assert;
import org.junit.Test;

/**
 * Every edge form calls its target once per invoke. Each target records its form in CALLS, since
 * Sunday swallows a listener's own assertion errors.
 */
public class EdgeTest
{
	static final List<String>	CALLS	= new ArrayList<String>();

	/** Holds a "<-" target that ListenerEdge inherits. */
	public static class Base
	{
		public void inherited()
		{
			CALLS.add("<-inherited");
		}
	}

	@Test
	public void eachFormCallsOnce()
	{
		CoreEdge core = new CoreEdge();
		ListenerEdge listener = new ListenerEdge();
		// Added twice, as BootMultiple does: the edges must still count once.
		Sunday.add(core);
		Sunday.add(core);
		Sunday.add(listener);
		Sunday.add(listener);

		core.full();
		core.clsMethod();
		core.method();
		core.cls();
		core.same();
		core.revFull();
		core.revClsMethod();
		core.revCls();
		core.inherited();
		listener.revMethod();
		listener.revSame();

		Assert.assertEquals(Arrays.asList("full", "Cls#m", "#m", "Cls#", "#", "<-full", "<-Cls#m", "<-Cls#",
				"<-inherited", "<-#m", "<-#"), CALLS);
	}
}
