/*
 * Bundles the neighbour lookup with an input and a result data object. An operation reads the
 * input and writes into the result from createResult. resultToInput then makes that result the
 * next input, which is how OpenClose chains its passes.
 */
package jp.quadevex.sos.morphology.data;

import jp.quadevex.sos.morphology.connection.AbsNeighbor;

/**
 * 主に画像の処理、配列の変換に用いるデータと近傍をまとめている。<br>
 *
 */
public class Elements {

	private AbsNeighbor neighbor;
	
	private IDataBase input;
	private IDataBase result;
	
	public Elements() {}
	
	public Elements(AbsNeighbor neighbor, IDataBase data) {
		setNeighbor(neighbor);
		setInput(data);
	}
	
	public IDataBase getInput() {
		return input;
	}
	
	public Object getInputData() {
		return input.get();
	}
	
	public void setInput(IDataBase data) {
		input = data;
	}
	
	public int size() {
		return input.size();
	}
	
	public AbsNeighbor getNeighbor() {
		return neighbor;
	}
	
	public void setNeighbor(AbsNeighbor element) {
		this.neighbor = element;
	}
	
	public void set8() {
		neighbor.set8();
	}
	
	public void set4() {
		neighbor.set4();
	}

	public void setResult(IDataBase result) {
		this.result = result;
	}
	
	public Object getResultData() {
		return getResult().get();
	}
	
	public IDataBase createResult() {
		// Replaces any earlier result with input.getInstance(size()), a new instance sized like
		// the input, so input must be set first.
		result = input.getInstance(size());
		return result;
	}
	
	public IDataBase getResult() {
		return result;
	}

	/**
	 * 出力を入力に返します。<br>
	 * 出力は初っ端から配列があるわけではなく、operationが適用された後にできあがります。<br>
	 * 配列の作成のメソッドは：createResult()<br>
	 * 
	 * iterationした結果が目的にかなっている場合に実行します。<br>
	 */
	public void resultToInput() {
		// Input and result are then one object, so the next pass needs createResult before it
		// writes.
		input = result;
	}
	
	/**
	 * 集合の番号でセットします。<br>
	 * @param number 対象とする集合の番号
	 * @param mask 各要素の集合の番号
	 */
	public void setInput(int number, int[] mask) {
		boolean[] regions = new boolean[mask.length];
		for (int i = 0; i < mask.length; i++) {
			// Example: number 2 with mask {0,2,2,1} gives {false,true,true,false}.
			regions[i] = mask[i] == number;
		}
		setInput(new DataBoolean(regions));
	}
}
