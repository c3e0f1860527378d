/*
 * COS function: replaces the top stack value with its cosine, taking the argument in radians.
 */
package jp.quadevex.sos.lib.math.equation.operators;

import java.util.LinkedList;

import jp.quadevex.sos.lib.math.equation.AbstractOperator;

class Cos extends AbstractOperator {
	Cos() {
		super("COS");
	}
	public void operate(final LinkedList<Double> stack) {
		setValue(stack);
		stack.add(new Double(Math.cos(d1)));
	}
}
