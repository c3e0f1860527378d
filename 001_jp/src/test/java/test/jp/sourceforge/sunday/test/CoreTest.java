/*
 * The setup method uses reflection to call each other method declared here. Each of those methods
 * passes a fixed string to Sunday.invoke. Their observer strings name ListenerTest methods, and
 * those methods assert that same string.
 */
package test.jp.sourceforge.sunday.test;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import jp.quadevex.sunday.Sunday;
import jp.quadevex.sunday.annotation.SundayObserver;
import jp.quadevex.sunday.annotation.SundaySetup;

/**
 * インスタンス本体.<br>
 * 本体インスタンスからSundayを実行する.
 * 
 */
public class CoreTest {

	@SundaySetup
	public void init() {
		// getDeclaredMethods returns no fixed order, so the order of the calls can vary from run
		// to run.
		Method[] ms = this.getClass().getDeclaredMethods();
		try {
			for (Method m : ms) {
				if (m.getName().equals("init")) {
					// Skipping init keeps the setup method from calling itself.
					continue;
				}
				// Null arguments suit only no-argument methods. The catches sit outside the loop,
				// so the first failure stops the calls that remain.
				m.invoke(this, (Object[]) null);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	@SundayObserver("<-test.jp.sourceforge.sunday.test.ListenerTest#testNoneInv")
	public void testNone() {
		Sunday.invoke("None");
	}

	@SundayObserver("<-ListenerTest#testPackageInv")
	public void testPackage() {
		Sunday.invoke("Package");
	}

	public void testClass() {
		Sunday.invoke("Class");
	}

	public void testFull() {
		Sunday.invoke("Full");
	}

	@SundayObserver("<-ListenerTest#")
	public void testMethod() {
		Sunday.invoke("Method");
	}

	@SundayObserver("<-ListenerTest#")
	public void testSuper() {
		Sunday.invoke("Super");
	}

}
