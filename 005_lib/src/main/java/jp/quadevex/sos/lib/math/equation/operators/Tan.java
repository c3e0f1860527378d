/*
 * TAN function: replaces the top stack value with its tangent, taking the argument in radians.
 */
package jp.quadevex.sos.lib.math.equation.operators;

import java.util.LinkedList;

import jp.quadevex.sos.lib.math.equation.AbstractOperator;

class Tan extends AbstractOperator {
	Tan() {
		super("TAN");
	}
	public void operate(final LinkedList<Double> stack) {
		setValue(stack);
		stack.add(new Double(Math.tan(d1)));
	}
}
