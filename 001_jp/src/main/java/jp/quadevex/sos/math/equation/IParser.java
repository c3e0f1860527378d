package jp.quadevex.sos.math.equation;

/**
 * ノードのインターフェース
 */
public interface IParser
{

	/**
     * 構文・字句解析
     */
    void parse(Context context);

    /**
     * Factory を作成する
     */
    final Factory factory = new Factory() ;
}
