/*
 * Parses leading '+' and '-' signs before a power. A minus is applied after its operand by
 * appending -1 and '*', so -2^2 becomes 2 2 ^ -1 * and yields -4; a plus adds nothing.
 */
package jp.quadevex.sos.math.equation;

/**
 * 符号をパースする
 */
public class NodeSign implements IParser {

	@Override
	public void parse(Context context) {

		if (context.is('-')) {
			context.nextToken();
			this.parse(context);
			this.add(context);								// -を乗算にして,(-1 * x) を作成する
		} else if (context.is('+')) {
			context.nextToken();
			this.parse(context);
		} else {
			this.next(context);
		}
	}

	/**
	 * 派生クラスでオーバライド 累乗を介してパースするか, 関数を介してパースするか切り替え
	 *
	 * @param context
	 *            スタックなど
	 */
	protected void next(Context context) {
		factory.get(Factory.Type.POW).parse(context);
	}

	/**
	 * (-1 * x) を作成する
	 *
	 * @param context
	 *            演算木を保持する文脈
	 */
	private void add(Context context) {
		// The shared factory instances act only as templates; copy makes fresh nodes for the tree.
		AbsOperator o1 = (AbsOperator) factory.get(Factory.Type.N);
		context.add(o1.copy("-1"));
		AbsOperator o2 = (AbsOperator) factory.get(Factory.Type.MD);
		context.add(o2.copy("*"));								// 乗算

	}

}
