/*
 * Holds the scanning state of one parse: the input with '\n' appended as an end marker, the read
 * position, the current character, and the list of nodes the parsers append in postfix order. init
 * must come first; nextToken skips spaces and tabs and upper-cases letters, so parsers compare
 * against upper case only.
 */
package jp.quadevex.sos.math.equation;

import java.util.ArrayList;
import java.util.List;

/**
* 字句解析の状態と演算木を保持する
*/
class Context
{
	/**
	 * 入力する文字列
	 */
    private String strIn;

    /**
     * strIn 文字列の配列添字. 0 - (n-1)
     */
    private int indexToken;

    /**
     * 現在の処理している文字
     */
    private char token;

    /**
     * 数式の演算木
     */
    private ArrayList<AbsOperator> tree;

    /**
     * 次の文字を獲得する.
     */
    void nextToken() throws RuntimeException {
        // indexToken reaches the length only after the '\n' marker was read, so this stops reads
        // past the end.
        if (indexToken == strIn.length()) {
            throw new RuntimeException("'" + token + "' is the last.");
        }

        do {
            token = strIn.charAt(indexToken++);
        } while (token == ' ' || token == '\t');// 空白を飛ばす

        if (Character.isLowerCase(token)) token = Character.toUpperCase(token);// 小文字を大文字へ
    }

    /**
     * 文字 と 何文字か後の 文字列を解析する
     *
     * @param func
     *            判別する文字、文字列
     * @return true:もし、同じなら
     */
    boolean isEqual(String func) {
        int len = func.length();
        if (indexToken + len - 1 > strIn.length()) return false;

        // indexToken is one past the current character, so this takes len characters starting at
        // it; on a match the index moves past them and nextToken loads the character that follows.
        String subs = strIn.substring(indexToken - 1, indexToken + len - 1);
        if (func.equalsIgnoreCase(subs)) {
            indexToken += len - 1;
            nextToken();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 1文字判定を行う
     *
     * @param c
     *            判別する文字
     * @return true:もし、同じなら
     */
    public boolean is(char c) {
        if (token == c)
            return true;
        return false;
    }

    public char getToken() {
        return this.token;
    }

    public void add(AbsOperator node) {
        this.tree.add(node);
    }

    public boolean isDigit() {
    	return Character.isDigit(token);
    }

    public boolean isUpper() {
    	return Character.isUpperCase(token);
    }

    public void init(String pequation) {
        strIn = pequation + '\n';
        tree = new ArrayList<AbsOperator>();
        indexToken = 0;
        nextToken();
    }

    public List<AbsOperator> getResult() {
        strIn = null;										// 変換が終わったら、変換した文字列の容量を減らす
        return tree;
    }
}
