package jp.quadevex.sos.math.equation;

import java.util.LinkedList;

/**
 * 演算ノードの基底クラス
 */
public abstract class AbsOperator implements IParser {

	protected String current;
	/**
	 * Shared by every operator node; each operate reads them right after setValues or setValue
	 * fills them.
	 */
	protected static double d1;
	protected static double d2;

	/**
	 * 派生クラスの複製と current のセットを一度にする.
	 *
	 * @param arg
	 *            セットする数式の要素
	 * @return 複製したノード
	 */
	public AbsOperator copy(String arg) {
		AbsOperator node = null;
		try {
			// Every subclass needs a public no-argument constructor for this reflective copy.
			node = this.getClass().newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		node.setCurrent(arg);
		return node;
	}

	/**
	 * 数式の値を計算する
	 */
	abstract void operate(LinkedList<Double> stack);

	/**
	 * 数式の要素を セットする
	 *
	 * @param arg パース済みのString データ
	 */
	private void setCurrent(String arg) {
		current = arg;
	}

	/**
	 * スタックの値を二個取り出す
	 *
	 * @param stack
	 *            値のスタック
	 */
	protected void setValues(LinkedList<Double> stack) {
		// d1 is the top of the stack, i.e. the right operand. For "8-3" the stack [8, 3] gives
		// d1=3 and d2=8, and d2-d1 is 5.
		d1 = stack.removeLast().doubleValue();
		d2 = stack.removeLast().doubleValue();
	}

	/**
	 * linked list の値を一個取り出す
	 *
	 * @param stack
	 *            値のスタック
	 */
	protected void setValue(LinkedList<Double> stack) {
		d1 = stack.removeLast().doubleValue();
	}

	/**
	 * 現在の文字を追加して次の文字へ進む
	 *
	 * @param context
	 *            解析中の文脈
	 * @param sb
	 *            追加先
	 */
	protected void add(Context context, StringBuilder sb) {
		// Appends the current token, which is already upper-cased, with blanks skipped.
		sb.append(context.getToken());
		context.nextToken();
	}

}
