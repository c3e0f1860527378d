/*
 * Parses terms joined by '+' or '-', the lowest precedence, and evaluates them. Each operator node
 * is appended after its right operand, so 1-2+3 becomes 1 2 - 3 + and yields 2.
 */
package jp.quadevex.sos.math.equation;

import java.util.LinkedList;

/**
 * 加算-減算をパースする
 */
public class NodeAddSubtract extends AbsOperator implements IParser {

	private static final char SUBTRACT = '-';
	private static final char ADD = '+';

    @Override
	public void parse(Context context) {

		factory.get(Factory.Type.MD).parse(context);
		while (context.is(ADD) || context.is(SUBTRACT)) {
			String arg = String.valueOf(context.getToken());
			context.nextToken();
			factory.get(Factory.Type.MD).parse(context);
			context.add(this.copy(arg));
		}
	}

    @Override
	public void operate(LinkedList<Double> stack) {
		// d2 is the left operand: pushed first, popped second.
		this.setValues(stack);
		if (current.equals(String.valueOf(ADD))) {
			stack.add(new Double(d2 + d1));
		} else {
			stack.add(new Double(d2 - d1));
		}
	}
}
