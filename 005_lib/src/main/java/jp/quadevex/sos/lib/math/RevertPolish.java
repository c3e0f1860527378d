/*
 * Turns an infix formula into a comma-separated postfix string by recursive descent, then
 * evaluates that string with a stack. convert feeds the formula through expression, term, sign,
 * pow, function and factor, with each level handling one tier of precedence. Each level emits its
 * operands first and its operator afterwards. calc splits the postfix string at commas and pushes
 * numbers, and operation applies operators, functions and the constants PI and E. All parsing
 * state lives in static fields, so one conversion at a time shares them.
 */
package jp.quadevex.sos.lib.math;

import java.util.LinkedList;

/**
 * 式文字列を逆ポーランド表記に変換し、計算するクラス。<br>
 *
 * @file RevertPolish.java
 */
public class RevertPolish {
    /**
     * character is the current, already uppercased character. nextStrIn is the index just past it
     * in strIn.
     */
    private static char character;
    private static String strIn;
    private static StringBuffer strOut;
    private static int nextStrIn;

    private static void setCharacter() throws RuntimeException {
        // convert appends '\n' as a terminator, so this fires only when something asks to read
        // past that terminator.
        if (nextStrIn == strIn.length()) {
            throw new RuntimeException("'" + character
                    + "' 以降続きがありません。");
        }
        // Spaces and tabs are skipped, and lowercase letters are uppercased, so names and the
        // exponent 'e' are case-insensitive.
        do {
            character = strIn.charAt(nextStrIn++);
        } while ((character == ' ') || (character == '\t'));

        if (Character.isLowerCase(character)) {
            character = Character.toUpperCase(character);
        }
    }

    private static boolean isEqual(String func) {
        int len = func.length();

        // Checks that the name fits in the rest of the input, counting from the current character
        // at nextStrIn-1.
        if (nextStrIn + len - 1 > strIn.length()) {
            return false;
        }

        // Compares the raw input case-insensitively, without skipping blanks, so "sin" matches but
        // "S IN" does not. A match consumes the name and loads the next character.
        String subs = strIn.substring(nextStrIn-1, nextStrIn+len-1);
        if (func.equalsIgnoreCase(subs)) {
            nextStrIn += len-1;
            setCharacter();
            return true;
        }

        return false;
    }

    // <式>::=<項>又は<項>[+,-]<式>
    private static void expression() throws RuntimeException {
        // The loop makes + and - left-associative: "1-2-3" becomes "1,2,-,3,-,".
        term();
        while (character=='+' || character=='-') {
            char old_ch = character;
            setCharacter();
            term();
            strOut.append(String.valueOf(old_ch) + ",");
        }
    }

    // <項>＝<符号>又は<項>[*,/]<符号>
    private static void term() throws RuntimeException {
        sign();
        while (character=='*' || character=='/') {
            char old_ch = character;
            setCharacter();
            sign();
            strOut.append(String.valueOf(old_ch) + ",");
        }
    }

    /**
     *<符号>::=[+,-]<符号>又は<べき乗> 
     */
    private static void sign() throws RuntimeException {
        // Unary signs bind looser than ^. For example, "-2^2" parses 2^2 first and then appends
        // "-1,*,", giving -4.
        if (character=='-') {
            setCharacter();
            sign();
            // Negation is written as a multiplication by -1. The token "-1" later parses as a
            // number in calc.
            strOut.append("-1,*,");
        }
        else if (character=='+') {
            setCharacter();
            sign();
        }
        else {
            pow();
        }
    }

    // <べき乗>＝<関数>又は<関数>[^]<符号>
    private static void pow() throws RuntimeException {
        function();
        while (character=='^') {
            char old_ch = character;
            setCharacter();
            // The exponent is parsed by sign, which calls pow again, so ^ is right-associative:
            // "2^3^2" means 2^(3^2).
            sign();
            strOut.append(String.valueOf(old_ch) + ",");
        }
    }

    // <関数前置符号>::=[+,-]<関数前置符号>又は<関数>
    private static void signPreFunction() throws RuntimeException {
        // Allows leading signs before a function argument, but the argument itself is only a
        // function or a factor, with no ^.
        if (character=='-') {
            setCharacter();
            signPreFunction();
            strOut.append("-1,*,");
        }
        else if (character=='+') {
            setCharacter();
            signPreFunction();
        }
        else {
            function();
        }
    }

    // <関数>＝<関数名><関数前置符号>又は<因子>
    private static void function() throws RuntimeException {
        // Names are matched as prefixes with no word boundary, so "SINX" parses as SIN applied to
        // the variable X.
        if (isEqual("SIN")) {
            // Because the argument stops before ^, "SIN X^2" means (SIN X)^2.
            signPreFunction();
            strOut.append("SIN,");
        }
        else if (isEqual("COS")) {
            signPreFunction();
            strOut.append("COS,");
        }
        else if (isEqual("TAN")) {
            signPreFunction();
            strOut.append("TAN,");
        }
        else if (isEqual("ARCSIN")) {
            signPreFunction();
            strOut.append("ARCSIN,");
        }
        else if (isEqual("ARCCOS")) {
            signPreFunction();
            strOut.append("ARCCOS,");
        }
        else if (isEqual("ARCTAN")) {
            signPreFunction();
            strOut.append("ARCTAN,");
        }
        else if (isEqual("SQR")) {
            signPreFunction();
            strOut.append("SQR,");
        }
        else if (isEqual("LN")) {
            signPreFunction();
            strOut.append("LN,");
        }
        else if (isEqual("EXP")) {
            signPreFunction();
            strOut.append("EXP,");
        }
        else if (isEqual("ABS")) {
            signPreFunction();
            strOut.append("ABS,");
        }
        else if (isEqual("INT")) {
            signPreFunction();
            strOut.append("INT,");
        }
        else if (isEqual("RND")) {
            signPreFunction();
            strOut.append("RND,");
        }
        else {
            factor();
        }
    }

    private static void factor() throws RuntimeException {
        // A parenthesised part resets precedence by going back to expression. The closing ')' is
        // required.
        if (character == '(') {
                setCharacter();
                expression();
                if (character != ')') {
                throw new RuntimeException("対応する')'がありません。");
            }
            setCharacter();
        }
        else if (Character.isDigit(character) || character == '.') {
            number();
            strOut.append(',');
        }
        else if (Character.isUpperCase(character))
        {
            variable();
            strOut.append(',');
        }
        else if (character == '\n') {
            throw new RuntimeException("式が途中で終わっています。");
        }
        else {
            throw new RuntimeException("'" + character + "' 不明な文字です。");
        }
    }

    /**
     * 変数（英大文字、数字、'_'）または予約語を取り出す。
     */
    private static void variable() {
        // The name is copied as one token. Only PI and E are known later in operation, and any
        // other name fails there as undefined.
        while (Character.isUpperCase(character)
                || Character.isDigit(character)
                || character == '_')
        {
            strOut.append(character);
            setCharacter();
        }
    }

    /**
     * Accepts digits, then an optional '.' with digits, then an optional E with an optional sign
     * and digits, as in "1.5E-3".
     */
    private static void number() throws RuntimeException {
        while (Character.isDigit(character)) {
            strOut.append(character);
            setCharacter();
        }
        if (character == '.') {
            strOut.append(character);
            setCharacter();
            number_();
        }
        // 'E' here is always read as an exponent, so "2E" fails because no digit follows it.
        if (character == 'E') {
            strOut.append(character);
            setCharacter();
            if (character == '-' || character == '+') {
                strOut.append(character);
                setCharacter();
                number_();
            }
            else {
                number_();
            }
        }
    }

    /**
     * Requires at least one digit, so ".5" and "5." both fail with the format error.
     */
    private static void number_() throws RuntimeException {
        if (Character.isDigit(character)) {
            do {
                strOut.append(character);
                setCharacter();
            }
            while (Character.isDigit(character));
        }
        else {
            throw new RuntimeException("小数点フォーマットエラー。");
        }
    }

    /**
     * 入力された式を逆ポーランド表記式に変換する。
     * @param equation 変換したい式
     * @return 逆ポーランド表記された式
     * @throws RuntimeException 変換エラー
     */
    public static String convert(String equation) throws RuntimeException {
        // The appended '\n' lets every level stop on a known character instead of running off the
        // string.
        strIn = equation + '\n';     // 終了記号は改行文字
        strOut = new StringBuffer();

        nextStrIn = 0;
        setCharacter();
        expression();
        // A ',' also ends parsing, and anything after it is ignored. Any other leftover character,
        // as in "2X", is rejected.
        if (character != '\n' && character != ',') {
            throw new RuntimeException("'" + character
                    + "' 余分な文字です。");
        }

        String postfix = new String(strOut);
        // The static buffers are cleared only on success. After an exception they stay set until
        // the next convert replaces them.
        strIn = null;
        strOut = null;
        return postfix;
    }

    /**
     * 計算。
     * @param arg 計算したい文字列
     * @return 計算値
     */
    public static double calc(String arg) {
        String expression = convert(arg);
        // Every token ends with ',', and split drops the trailing empty string: "1+2*3" gives 1,
        // 2, 3, *, +.
        String[] elements = expression.split(",");

        return calc(elements);
    }

    /**
     * 計算。
     * @param elements 逆ポーランド表記式の演算要素配列
     * @return 計算値
     */
    public static double calc(String[] elements) {
        LinkedList<Double> stack = new LinkedList<Double>();

        for (int i = 0; i < elements.length; i++) {
            try {
                // Any token that parses as a double is an operand, including "-1". Everything else
                // is handed to operation.
                stack.add(Double.valueOf(elements[i]));
            }
            catch (NumberFormatException e) {
                operation(stack, elements[i]);
            }
        }
        // The result is the last value on the stack. If the stack is empty, LinkedList throws
        // NoSuchElementException.
        return stack.removeLast();
    }

    private static void operation(LinkedList<Double> stack, String operator) throws RuntimeException {
        if (operator.equals("+")) {
            // The right operand is popped first, so "8,2,-" gives 8-2 = 6 and not 2-8.
            double d1 = stack.removeLast();
            double d2 = stack.removeLast();
            stack.add(Double.valueOf(d2 + d1));
        }
        else if (operator.equals("-")) {
            double d1 = stack.removeLast();
            double d2 = stack.removeLast();
            stack.add(Double.valueOf(d2 - d1));
        }
        else if (operator.equals("*")) {
            double d1 = stack.removeLast();
            double d2 = stack.removeLast();
            stack.add(Double.valueOf(d2 * d1));
        }
        else if (operator.equals("/")) {
            double d1 = stack.removeLast();
            double d2 = stack.removeLast();
            stack.add(Double.valueOf(d2 / d1));
        }
        else if (operator.equals("^")) {
            double d1 = stack.removeLast();
            double d2 = stack.removeLast();
            stack.add(Double.valueOf(Math.pow(d2, d1)));
        }
        else if (operator.equals("PI")) {
            stack.add(Double.valueOf(Math.PI));
        }
        else if (operator.equals("E")) {
            stack.add(Double.valueOf(Math.E));
        }
        else if (operator.equals("SIN")) {
            double d = stack.removeLast();
            stack.add(Double.valueOf(Math.sin(d)));
        }
        else if (operator.equals("COS")) {
            double d = stack.removeLast();
            stack.add(Double.valueOf(Math.cos(d)));
        }
        else if (operator.equals("TAN")) {
            double d = stack.removeLast();
            stack.add(Double.valueOf(Math.tan(d)));
        }
        else if (operator.equals("ARCSIN")) {
            double d = stack.removeLast();
            stack.add(Double.valueOf(Math.asin(d)));
        }
        else if (operator.equals("ARCCOS")) {
            double d = stack.removeLast();
            stack.add(Double.valueOf(Math.acos(d)));
        }
        else if (operator.equals("ARCTAN")) {
            double d = stack.removeLast();
            stack.add(Double.valueOf(Math.atan(d)));
        }
        else if (operator.equals("SQR")) {
            double d = stack.removeLast();
            stack.add(Double.valueOf(Math.sqrt(d)));
        }
        else if (operator.equals("LN")) {
            double d = stack.removeLast();
            stack.add(Double.valueOf(Math.log(d)));
        }
        else if (operator.equals("EXP")) {
            double d = stack.removeLast();
            stack.add(Double.valueOf(Math.exp(d)));
        }
        else if (operator.equals("ABS")) {
            double d = stack.removeLast();
            stack.add(Double.valueOf(Math.abs(d)));
        }
        else if (operator.equals("INT")) {
            double d = stack.removeLast();
            // INT floors toward negative infinity, so -2.5 becomes -3.
            stack.add(Double.valueOf(Math.floor(d)));
        }
        else if (operator.equals("RND")) {
            double d = stack.removeLast();
            // For an argument of 1 or more, the result is a whole number from 1 to floor(d): RND 6
            // gives 1 to 6. Below 1, the result is a fraction in [0,1).
            if (d >= 1.0) {
                d = Math.floor(Math.random() * Math.floor(d)) + 1;
                stack.add(Double.valueOf(d));
            }
            else {
                stack.add(Double.valueOf(Math.random()));
            }
        }
        else {
            // Single-character operators are quoted with ' and longer names with ".
            if (operator.length() == 1) {
                throw new RuntimeException("'" + operator + "' undefined.");
            }
            else {
                throw new RuntimeException("\"" + operator + "\" undefined.");
            }
        }
    }

}
