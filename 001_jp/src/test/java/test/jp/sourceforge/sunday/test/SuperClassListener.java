/*
 * Inherited by ListenerTest. testSuper expects "Super", the string that CoreTest.testSuper passes.
 */
package test.jp.sourceforge.sunday.test;

import org.junit.Assert;

/**
 * 親クラスにあるメソッドにも反応があるかの検証.
 * 
 */
public class SuperClassListener {

    /**
     * @param arg
     *            検証する文字列
     */
    public void testSuper(String arg) {
        Assert.assertEquals("Super", arg);
    }

}
