/*
 * LOG function: replaces the top stack value with its natural logarithm; zero gives -Infinity and
 * negatives give NaN.
 */
package jp.quadevex.sos.lib.math.equation.operators;

import java.util.LinkedList;

import jp.quadevex.sos.lib.math.equation.AbstractOperator;

class Log extends AbstractOperator {
	Log() {
		super("LOG");
	}
	public void operate(final LinkedList<Double> stack) {
		setValue(stack);
		stack.add(new Double(Math.log(d1)));
	}
}
