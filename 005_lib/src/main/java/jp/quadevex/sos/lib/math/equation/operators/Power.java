/*
 * Binary "^": pops the exponent, then the base, and pushes Math.pow(base, exponent), so stack 2,3
 * gives 8.
 */
package jp.quadevex.sos.lib.math.equation.operators;

import java.util.LinkedList;

import jp.quadevex.sos.lib.math.equation.AbstractOperator;

class Power extends AbstractOperator {
    Power() {
        super("^", Type.OPERATOR);
    }
    public void operate(final LinkedList<Double> stack) {
        setValues(stack);
        stack.add(new Double(Math.pow(d2, d1)));
    }
}
