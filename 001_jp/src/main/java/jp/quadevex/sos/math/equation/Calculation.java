package jp.quadevex.sos.math.equation;

import java.util.LinkedList;
import java.util.List;

/**
 * 構文解析、字句解析に当てられた数式計算用クラス.
 */
public class Calculation {

	/**
	 * One Context shared by all calls; convert reinitializes it each time.
	 */
	private static Context context = new Context();

	/**
	 * parser for mathematical expression
	 */
	private static List<AbsOperator> convert(String equation) throws RuntimeException {

		context.init(equation);

		IParser node = new NodeAddSubtract();
		node.parse(context);

		// check context
		if (!context.is('\n')) {
			throw new RuntimeException("'" + context.getToken() + "' is extra.");
		}

		return context.getResult();
	}

	/**
	 * 数式を変換して計算を行う
	 * @param strEquation 数式の文字列
	 * @return 計算値
	 */
	public static double calc(String strEquation) {
		List<AbsOperator> tree = convert(strEquation);
		return calc(tree);
	}

	/**
	 * 変換した数式の計算を行う.
	 * @param tree 変換された数式のリスト
	 * @return 計算値
	 */
	public static double calc(List<AbsOperator> tree) {

		// The tree is postfix. "2+3*4" becomes 2 3 4 * +, and the stack ends holding 14.
		LinkedList<Double> stack = new LinkedList<Double>();
		for (AbsOperator operator : tree) {
			operator.operate(stack);
		}
		return stack.removeLast().doubleValue();		// 計算結果を取り出す
	}

}
