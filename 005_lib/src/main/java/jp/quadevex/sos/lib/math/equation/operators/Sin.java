/*
 * SIN function: replaces the top stack value with its sine, taking the argument in radians.
 */
package jp.quadevex.sos.lib.math.equation.operators;

import java.util.LinkedList;

import jp.quadevex.sos.lib.math.equation.AbstractOperator;

class Sin extends AbstractOperator {
	Sin() {
		super("SIN");
	}
	public void operate(final LinkedList<Double> stack) {
		setValue(stack);
		stack.add(new Double(Math.sin(d1)));
	}
}
