/*
 * Each method asserts that its argument is the literal passed by the CoreTest method of the
 * matching name. The observer strings give the CoreTest side as a full class name, a simple name,
 * a method only, or a bare '#'.
 */
package test.jp.sourceforge.sunday.test;

import jp.quadevex.sunday.annotation.SundayObserver;

import org.junit.Assert;

/**
 * リスナーインスタンス.<br>
 * 本体インスタンスからSunday.invokeで呼び出されるインスタンス.
 * 
 */
public class ListenerTest extends SuperClassListener {

	@SundayObserver("test.jp.sourceforge.sunday.test.CoreTest#testNone")
	public void testNone(String arg) {
		Assert.assertEquals("None", arg);
	}

	@SundayObserver("CoreTest#testPackage")
	public void testPackage(String arg) {
		Assert.assertEquals("Package", arg);
	}

	@SundayObserver("#testClass")
	public void testClass(String arg) {
		Assert.assertEquals("Class", arg);
	}

	@SundayObserver("#")
	public void testFull(String arg) {
		Assert.assertEquals("Full", arg);
	}

	/**
	 * This method has no annotation. It is named only by the "<-" string on CoreTest.testNone.
	 */
	public void testNoneInv(String arg) {
		Assert.assertEquals("None", arg);
	}

	public void testPackageInv(String arg) {
		Assert.assertEquals("Package", arg);
	}

	public void testMethod(String arg) {
		Assert.assertEquals("Method", arg);
	}

}
