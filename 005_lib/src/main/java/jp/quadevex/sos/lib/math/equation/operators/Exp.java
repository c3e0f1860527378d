/*
 * EXP function: replaces the top stack value with e raised to that value, through Math.exp.
 */
package jp.quadevex.sos.lib.math.equation.operators;

import java.util.LinkedList;

import jp.quadevex.sos.lib.math.equation.AbstractOperator;

class Exp extends AbstractOperator {
    Exp() {
        super("EXP");
    }
    public void operate(final LinkedList<Double> stack) {
        setValue(stack);
        stack.add(new Double(Math.exp(d1)));
    }
}
