/*
 * Binary "*": pops two values and pushes their product; unary minus also uses it through the
 * emitted -1.
 */
package jp.quadevex.sos.lib.math.equation.operators;

import java.util.LinkedList;

import jp.quadevex.sos.lib.math.equation.AbstractOperator;

class Multiple extends AbstractOperator {
	Multiple() {
		super("*", Type.OPERATOR);
	}
	public void operate(final LinkedList<Double> stack) {
		setValues(stack);
		stack.add(new Double(d2 * d1));
	}
}
