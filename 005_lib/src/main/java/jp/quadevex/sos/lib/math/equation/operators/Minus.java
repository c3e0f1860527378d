/*
 * Binary "-": pops the right operand, then the left, and pushes left minus right, so 5,2 gives 3.
 */
package jp.quadevex.sos.lib.math.equation.operators;

import java.util.LinkedList;

import jp.quadevex.sos.lib.math.equation.AbstractOperator;

class Minus extends AbstractOperator {
	Minus() {
		super("-", Type.OPERATOR);
	}
	public void operate(final LinkedList<Double> stack) {
		setValues(stack);
		stack.add(new Double(d2 - d1));
	}
}
