/*
 * ARCSIN function: replaces the top stack value with Math.asin of it in radians, which is NaN
 * outside -1 to 1.
 */
package jp.quadevex.sos.lib.math.equation.operators;

import java.util.LinkedList;

import jp.quadevex.sos.lib.math.equation.AbstractOperator;

class ArcSin extends AbstractOperator {
    ArcSin() {
        super("ARCSIN");
    }
    public void operate(final LinkedList<Double> stack) {
        setValue(stack);
        stack.add(new Double(Math.asin(d1)));
    }
}
