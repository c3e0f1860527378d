/*
 * ARCTAN function: replaces the top stack value with its arc tangent in radians, between -pi/2 and
 * pi/2.
 */
package jp.quadevex.sos.lib.math.equation.operators;

import java.util.LinkedList;

import jp.quadevex.sos.lib.math.equation.AbstractOperator;

class ArcTan extends AbstractOperator {
    ArcTan() {
        super("ARCTAN");
    }
    public void operate(final LinkedList<Double> stack) {
        setValue(stack);
        stack.add(new Double(Math.atan(d1)));
    }
}
