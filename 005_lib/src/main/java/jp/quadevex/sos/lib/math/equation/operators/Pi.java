/*
 * Constant PI: pushes Math.PI without popping, so the name token "PI" in a formula evaluates to
 * it.
 */
package jp.quadevex.sos.lib.math.equation.operators;

import java.util.LinkedList;

import jp.quadevex.sos.lib.math.equation.AbstractOperator;

class Pi extends AbstractOperator {
    Pi() {
        super("PI", Type.CONSTANT);
    }
    public void operate(final LinkedList<Double> stack) {
        stack.add(new Double(Math.PI));
    }
}
