/*
 * Counts calls to listen. verify asserts two, one for each CoreMultiple.
 */
package test.jp.sourceforge.sunday.test.multiple;

import org.junit.Assert;

public class ListenerMultiple {

    private int count;

    public void verify() {
        Assert.assertEquals(2, count);
    }

    public void listen() {
        count++;
    }

}
