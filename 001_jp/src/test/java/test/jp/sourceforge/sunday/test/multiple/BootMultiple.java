/*
 * Registers two CoreMultiple instances and one ListenerMultiple, starts Sunday, then checks with
 * verify that the listener counted exactly two calls.
 */
package test.jp.sourceforge.sunday.test.multiple;

import jp.quadevex.sunday.Sunday;

import org.junit.Test;

/**
 * 起動に関する検証を行う.<br>
 * インスタンスにアノテーションを付することでインスタンスを自動起動させる.<br>
 * 
 */
public class BootMultiple {

    /**
     * 事前準備を行う.<br>
     */
    @Test
    public void multipleInvoker() {
        Sunday.add(new CoreMultiple());
        Sunday.add(new CoreMultiple());
        ListenerMultiple listener = new ListenerMultiple();
        Sunday.add(listener);

        Sunday.start();

        listener.verify();
    }

}
