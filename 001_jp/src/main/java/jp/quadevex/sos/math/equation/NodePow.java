/*
 * Parses a function or unit raised with '^'. The exponent goes through NodeSign, which re-enters
 * this rule, so 2^3^2 becomes 2 3 2 ^ ^ and yields 512.
 */
package jp.quadevex.sos.math.equation;

import java.util.LinkedList;

/**
 * 累乗をパースする
 */
public class NodePow extends AbsOperator implements IParser {

	@Override
    public void parse(Context context) {
        factory.get(Factory.Type.FUNC).parse(context);
        while (context.is('^'))
        {
            context.nextToken();
            factory.get(Factory.Type.SIGN).parse(context);
            context.add(this.copy(""));
        }
    }

	@Override
    public void operate(LinkedList<Double> stack) {
        setValues(stack);
        stack.add(new Double(Math.pow(d2, d1)));
    }
}
