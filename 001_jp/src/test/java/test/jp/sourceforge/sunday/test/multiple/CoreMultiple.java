/*
 * The setup method calls invoke, which calls Sunday.invoke with no arguments. Its observer string
 * names ListenerMultiple#listen, a method that takes no parameters.
 */
package test.jp.sourceforge.sunday.test.multiple;

import jp.quadevex.sunday.Sunday;
import jp.quadevex.sunday.annotation.SundayObserver;
import jp.quadevex.sunday.annotation.SundaySetup;

public class CoreMultiple {

    @SundaySetup
    public void init() {
        invoke();
    }

    @SundayObserver("<-ListenerMultiple#listen")
    public void invoke() {
        Sunday.invoke();
    }

}
