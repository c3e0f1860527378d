/*
 * Parses the innermost unit: '(' restarts at the '+'/'-' rule and must close with ')', a digit or
 * point starts a number, an upper-case letter a variable, and anything else is an error.
 */
package jp.quadevex.sos.math.equation;

/**
 * 括弧をパースする
 */
public class NodeParenthesis implements IParser
{

	@Override
	public void parse(Context context) {
		if (context.is('(')) {
			context.nextToken();
			factory.get(Factory.Type.AS).parse(context);
			if (!context.is(')'))
				throw new RuntimeException("need ')'");
			context.nextToken();
		} else if (context.isDigit() || context.is('.')) {
			factory.get(Factory.Type.N).parse(context);
		} else if (context.isUpper())
		{
			factory.get(Factory.Type.V).parse(context);
		} else if (context.is('\n'))
		{
			throw new RuntimeException("Imcomplete expression!");
		} else {
	        throw new RuntimeException("'" + context.getToken() + "' unknown character");
		}
	}
}
