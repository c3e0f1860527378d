/*
 * Parses factors joined by '*' or '/', binding tighter than '+' and '-', so 8/2/2 becomes 8 2 / 2
 * / and yields 2.
 */
package jp.quadevex.sos.math.equation;

import java.util.LinkedList;

/**
 * 乗算-除算をパースする
 */
public class NodeMultipleDivide extends AbsOperator implements IParser {

	private static final char DIVIDE = '/';
	private static final char MULTIPLE = '*';

    @Override
	public void parse(Context context) {

		factory.get(Factory.Type.SIGN).parse(context);
		while (context.is(MULTIPLE) || context.is(DIVIDE)) {
			String arg = String.valueOf(context.getToken());
			context.nextToken();
			factory.get(Factory.Type.SIGN).parse(context);
			context.add(this.copy(arg));
		}
	}

	@Override
	public void operate(LinkedList<Double> stack) {
		this.setValues(stack);
		//振り分け
		if (current.equals(String.valueOf(MULTIPLE))) {
			stack.add(new Double(d2 * d1));
		} else {
			// A zero divisor gives infinity or NaN under double arithmetic, with no exception.
			stack.add(new Double(d2 / d1));
		}
	}
}
