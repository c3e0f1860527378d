package test.jp.sourceforge.sunday.test;

import jp.quadevex.sunday.Sunday;

import org.junit.Test;

/**
 * 起動に関する検証を行う.<br>
 * インスタンスにアノテーションを付することでインスタンスを自動起動させる.<br>
 * 
 */
public class BootTest {
	/**
	 * 事前準備を行う.<br>
	 */
	@Test
	public void manual() {
		Sunday.add(new ListenerTest());
		Sunday.add(new CoreTest());
		// Both instances are added before start, so each is registered when it runs.
		Sunday.start();
	}
}
