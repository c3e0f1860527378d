/*
 * Consumes a name made of upper-case letters, digits and '_'; it starts with a letter since
 * NodeParenthesis calls it only on an upper-case token.
 */
package jp.quadevex.sos.math.equation;

/**
 * 変数をパースする
 */
public class NodeVariable implements IParser
{

	@Override
	public void parse(Context context) {
		StringBuilder sb = new StringBuilder();
		while (context.isUpper() || context.isDigit() || context.is('_')) {
			this.add(context, sb);
		}
	}

    private void add(Context context, StringBuilder sb) {
        sb.append(context.getToken());
        context.nextToken();
    }
}
