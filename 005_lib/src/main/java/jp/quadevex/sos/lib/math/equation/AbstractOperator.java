/*
 * Base for the evaluator's operators: each keeps a sign, matched exactly against postfix tokens by
 * means, and a Type, and pops operands off the stack's end into the static d1 and d2 that all
 * subclasses share.
 */
package jp.quadevex.sos.lib.math.equation;

import java.util.LinkedList;

public abstract class AbstractOperator implements IOperator {
	private String sign;
	private Type type;
	protected static double d1;
	protected static double d2;
	
	protected AbstractOperator(final String sign, final Type type) {
		this.sign = sign;
		this.type = type;
	}
	protected AbstractOperator(final String sign) {
		this(sign, Type.FUNCTION);
	}
	
	public boolean means(final String operator) {
		return sign.equals(operator);
	}
	
	/**
	 * d1 gets the top value, the right operand, and d2 the one below it.
	 */
	protected void setValues(final LinkedList<Double> stack) {
		d1 = (stack.removeLast()).doubleValue();
		d2 = (stack.removeLast()).doubleValue();
	}
	protected void setValue(final LinkedList<Double> stack) {
		d1 = (stack.removeLast()).doubleValue();
	}
	
	public boolean isType(Type type) {
		return this.type.equals(type);
	}
	/**
	 * 文字列記号を返します。
	 * @return 文字列記号
	 */
	public String getSign() {
		return sign;
	}
}
