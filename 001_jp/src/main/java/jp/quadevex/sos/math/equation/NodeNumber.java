/*
 * Reads a numeric literal as text; Double.valueOf converts it only when the node is evaluated.
 */
package jp.quadevex.sos.math.equation;

import java.util.LinkedList;

/**
 * 数式の数値をパースする
 */
public class NodeNumber extends AbsOperator implements IParser {

	@Override
	public void parse(Context context) {

		StringBuilder sb = new StringBuilder();
		while (context.isDigit()) {
			this.add(context, sb);
		}
		// Reading order is leading digits, at most one point, an optional E with optional sign,
		// then trailing digits; so 2e-3 is stored as 2E-3, since Context upper-cases the e.
		if (context.is('.')) {
			this.add(context, sb);
		}
		if (context.is('E')) {
			this.add(context, sb);
			if (context.is('-') || context.is('+'))
				this.add(context, sb);
		}
		while (context.isDigit()) {
			this.add(context, sb);
		}
		String arg = sb.toString();
		context.add(this.copy(arg));
	}

    @Override
    public void operate(LinkedList<Double> stack) {
        Double d = Double.valueOf(current);
        stack.add(d);
    }

}
