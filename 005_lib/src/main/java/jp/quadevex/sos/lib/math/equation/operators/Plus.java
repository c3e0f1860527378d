/*
 * Binary "+": pops the two top values and pushes their sum; the order in which they are popped
 * does not change the result.
 */
package jp.quadevex.sos.lib.math.equation.operators;

import java.util.LinkedList;

import jp.quadevex.sos.lib.math.equation.AbstractOperator;

class Plus extends AbstractOperator {
    Plus() {
        super("+", Type.OPERATOR);
    }
    public void operate(final LinkedList<Double> stack) {
        setValues(stack);
        stack.add(new Double(d2 + d1));
    }
}
