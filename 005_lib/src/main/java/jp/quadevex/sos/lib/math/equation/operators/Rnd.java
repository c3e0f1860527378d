/*
 * RND function: for n of at least 1 it pushes a random whole number from 1 to floor(n), so 6.7
 * gives 1 to 6; below 1 it pushes a random value in [0, 1).
 */
package jp.quadevex.sos.lib.math.equation.operators;

import java.util.LinkedList;

import jp.quadevex.sos.lib.math.equation.AbstractOperator;

class Rnd extends AbstractOperator {
    Rnd() {
        super("RND");
    }
    public void operate(final LinkedList<Double> stack) {
        setValue(stack);
        if (d1 >= 1) {
            double rnd = Math.floor(Math.random() * Math.floor(d1)) + 1;
            stack.add(new Double(rnd));
        } else {
            stack.add(new Double(Math.random()));
        }
    }
}
