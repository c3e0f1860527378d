package jp.quadevex.sos.lib.math.equation;

import java.util.LinkedList;

public interface IOperator {
	/**
	 * The parser matches only FUNCTION signs. Evaluation matches every sign.
	 */
	enum Type {
		FUNCTION,
		CONSTANT,
		OPERATOR
	}
	/**
	 * 文字列記号を返します。
	 * @return 文字列記号
	 */
	String getSign();
	/**
	 * 対象文字列が自身の文字列記号と一致するかを返します。
	 * @param operator 比較対象文字列
	 * @return 一致する場合true。
	 */
	boolean means(String operator);
	void operate(final LinkedList<Double> stack);
	boolean isType(final Type type);
}
