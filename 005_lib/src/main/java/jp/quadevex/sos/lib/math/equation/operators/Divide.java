/*
 * Binary "/": pops the divisor, then the dividend, and pushes their quotient, so stack 8,2 gives
 * 4.
 */
package jp.quadevex.sos.lib.math.equation.operators;

import java.util.LinkedList;

import jp.quadevex.sos.lib.math.equation.AbstractOperator;

class Divide extends AbstractOperator {
    Divide() {
        super("/", Type.OPERATOR);
    }
    public void operate(final LinkedList<Double> stack) {
        setValues(stack);
        stack.add(new Double(d2 / d1));
    }
}
