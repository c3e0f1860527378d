/*
 * Constant E: pushes Euler's number without popping, so the name token "E" in a formula evaluates
 * to it.
 */
package jp.quadevex.sos.lib.math.equation.operators;

import java.util.LinkedList;

import jp.quadevex.sos.lib.math.equation.AbstractOperator;

class E extends AbstractOperator {
    E() {
        super("E", Type.CONSTANT);
    }
    public void operate(final LinkedList<Double> stack) {
        stack.add(new Double(Math.E));
    }
}
