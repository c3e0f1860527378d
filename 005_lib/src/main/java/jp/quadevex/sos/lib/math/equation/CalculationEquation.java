/*
 * Evaluates an infix formula in two passes: a recursive-descent parser that follows the grammar
 * below turns the text into comma-separated postfix tokens, then a stack machine pushes numeric
 * tokens and hands each other token to the first operator whose sign equals it. The parser methods
 * share the cursor fields and strOut, which convert sets up before expression runs.
 */
package jp.quadevex.sos.lib.math.equation;

import java.util.LinkedList;

import jp.quadevex.sos.framework.util.Factory;

/*
 * <BNF>
 * expression := term[("+"|"-") term]*
 * term := sign[("*"|"/") sign]*
 * sign := [("+"|"-")] pow
 * pow := function ["^" sign]*
 * function := (sin|cos|...) signPreFunction | factor
 * signPreFunction := [("+"|"-")] function
 * factor := "(" expression ")" | number | variable
 */

public class CalculationEquation {
	private char character;
	private String strIn;
	private int nextStrIn;
	private StringBuffer strOut;
	/**
	 * Operators come from Factory; function() scans them in this order for FUNCTION signs, and
	 * operation() scans them for the sign equal to a token.
	 */
	private IOperator[] operators = (IOperator[]) Factory.getInstances(IOperator.class);
	
	/**
	 * Skips spaces and tabs and upper-cases letters; convert appends '\n', so a complete parse
	 * stops on it, and reading past that final char raises the error.
	 */
	private void setCharacter() throws RuntimeException {
		if (nextStrIn == strIn.length()) {
			throw new RuntimeException("'" + character + "' 以降続きがありません。");
		}
		do {
			character = strIn.charAt(nextStrIn++);
		} while ((character == ' ') || (character == '\t'));
		if (Character.isLowerCase(character)) {
			character = Character.toUpperCase(character);
		}
	}
	
	/**
	 * Checks whether func starts at the current char, ignoring case, and on a match moves past it
	 * and loads the next char; for "SIN(1)" it compares "SIN" and leaves character at '('.
	 */
	private boolean isEqual(final String func) {
		int len = func.length();
		if ((nextStrIn + len - 1) > strIn.length()) {
			return false;
		}
		String subs = strIn.substring(nextStrIn - 1, (nextStrIn + len - 1));
		
		if (func.equalsIgnoreCase(subs)) {
			nextStrIn += (len - 1);
			setCharacter();
			return true;
		}
		return false;
	}
	
	private void expression() throws RuntimeException {
		char old_ch;
		
		term();
		// Operands are emitted first and the sign after, so "2+3*4" yields 2,3,4,*,+, which
		// evaluates to 14.
		while ((character == '+') || (character == '-')) {
			old_ch = character;
			setCharacter();
			term();
			strOut.append(old_ch + ",");
		}
	}
	
	private void term() throws RuntimeException {
		char old_ch;
		
		sign();
		while ((character == '*') || (character == '/')) {
			old_ch = character;
			setCharacter();
			sign();
			strOut.append(old_ch + ",");
		}
	}
	
	/**
	 * Unary minus becomes a multiplication by -1 after its operand, and unary plus emits nothing;
	 * since the operand is a pow, "-2^2" gives 2,2,^,-1,*, that is -4.
	 */
	private void sign() throws RuntimeException {
		if (character == '-') {
			setCharacter();
			sign();
			strOut.append("-1,*,");
		} else if (character == '+') {
			setCharacter();
			sign();
		} else {
			pow();
		}
	}
	
	private void pow() throws RuntimeException {
		char old_ch;

		function();
		// The exponent is read through sign, which re-enters pow, so powers group from the right:
		// "2^3^2" yields 2,3,2,^,^, that is 512.
		while (character == '^') {
			old_ch = character;
			setCharacter();
			sign();
			strOut.append(old_ch + ",");
		}
	}
	
	private void signPreFunction() throws RuntimeException {
		if (character == '-') {
			setCharacter();
			signPreFunction();
			strOut.append("-1,*,");
		} else if (character == '+') {
			setCharacter();
			signPreFunction();
		} else {
			function();
		}
	}
	
	/**
	 * The first FUNCTION sign found at the cursor takes one signed function-level argument and is
	 * emitted after it; "SIN 2*3" applies SIN to 2 only. With no match the text is a factor.
	 */
	private void function() throws RuntimeException {
		for(int i = 0; i < operators.length; i++) {
			IOperator operator = operators[i];
			if (operator.isType(IOperator.Type.FUNCTION)) {
				final String sign = operator.getSign();
				if (isEqual(sign)) {
					signPreFunction();
					strOut.append(sign + ",");
					return;
				}
			}
		}
		factor();
	}
	
	private void factor() throws RuntimeException {
		if (character == '(') {
			setCharacter();
			expression();
			if (character == ')')
				setCharacter();
			else {
				throw new RuntimeException("対応する')'がありません。");
			}
		} else if (Character.isDigit(character) || (character == '.')) {
			number();
			strOut.append(',');
		} else if (Character.isUpperCase(character)) {
			variable();
			strOut.append(',');
		} else if (character == '\n') {
			throw new RuntimeException("式が途中で終わっています。");
		} else {
			throw new RuntimeException("'" + character + "' 不明な文字です。");
		}
	}
	
	private void variable() {
		while (Character.isUpperCase(character) || Character.isDigit(character) || (character == '_')) {
			strOut.append(character);
			setCharacter();
		}
	}
	
	/**
	 * Takes digits, an optional '.' that must be followed by digits, and an optional E with an
	 * optional sign and digits, so ".5" and "1.5E-3" pass but "1." fails in number_.
	 */
	private void number() throws RuntimeException {
		while (Character.isDigit(character)) {
			strOut.append(character);
			setCharacter();
		}
		if (character == '.') {
			strOut.append(character);
			setCharacter();
			number_();
		}
		if (character == 'E') {
			strOut.append(character);
			setCharacter();
			if ((character == '-') || (character == '+')) {
				strOut.append(character);
				setCharacter();
				number_();
			} else {
				number_();
			}
		}
	}
	
	private void number_() throws RuntimeException {
		if (Character.isDigit(character)) { // 1.で無い事を保証
			do {
				strOut.append(character);
				setCharacter();
			} while (Character.isDigit(character));
		} else {
			throw new RuntimeException("小数点フォーマットエラー。");
		}
	}
	
	/**
	 * Resets the parser state and clears strIn and strOut afterwards; any char other than '\n'
	 * left after a full expression is an error.
	 */
	private String convert(final String equation) throws RuntimeException {
		strIn = equation + '\n';
		strOut = new StringBuffer();
		nextStrIn = 0;
		setCharacter();
		expression();
		if (character != '\n') {
			throw new RuntimeException("'" + character + "' 余分な文字です。");
		}
		final String postfix = new String(strOut);
		strIn = null;
		strOut = null;
		return postfix;
	}
	
	/**
	 * 計算式を計算します。
	 * @param arg 計算式
	 * @return 計算結果。
	 */
	public double calc(final String arg) {
		String expression = convert(arg);
		String[] elements = expression.split(",");
		return calc(elements);
	}
	
	/**
	 * Tokens that Double parses are pushed, and others such as "+" or "PI" go to operation; the
	 * result is the last value on the stack.
	 */
	public double calc(final String[] elements) {
		LinkedList<Double> stack = new LinkedList<Double>();
		for (int i = 0; i < elements.length; i++) {
			try {
				stack.add(new Double(elements[i]));
			} catch (NumberFormatException e) {
				operation(stack, elements[i]);
			}
		}
		return stack.removeLast().doubleValue();
	}
	
	private void operation(final LinkedList<Double> stack, final String operator) throws RuntimeException {
		for (int i = 0; i < operators.length; i++) {
			if (operators[i].means(operator)) {
				operators[i].operate(stack);
				return;
			}
		}
		if (operator.length() == 1) {
			throw new RuntimeException("'" + operator + "' undefined.");
		}
		throw new RuntimeException("\"" + operator + "\" undefined.");
	}
}
