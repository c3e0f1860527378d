/*
 * ABS function: pops one value and pushes its absolute value; it is built through createAbs, as
 * the constructor is private.
 */
package jp.quadevex.sos.lib.math.equation.operators;

import java.util.LinkedList;

import jp.quadevex.sos.lib.math.equation.AbstractOperator;

class Abs extends AbstractOperator {
	public static Abs createAbs() {
		return new Abs();
	}
	private Abs() {
		super("ABS");
	}
	public void operate(final LinkedList<Double> stack) {
		setValue(stack);
		stack.add(new Double(Math.abs(d1)));
	}
}
