/*
 * SQRT function: replaces the top stack value with its square root; negative input gives NaN.
 */
package jp.quadevex.sos.lib.math.equation.operators;

import java.util.LinkedList;

import jp.quadevex.sos.lib.math.equation.AbstractOperator;

class Sqrt extends AbstractOperator {
    Sqrt() {
        super("SQRT");
    }
    public void operate(final LinkedList<Double> stack) {
        setValue(stack);
        stack.add(new Double(Math.sqrt(d1)));
    }
}
