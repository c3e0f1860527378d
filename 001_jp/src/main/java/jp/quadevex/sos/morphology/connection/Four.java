/*
 * Cross-shaped structuring element: init marks only the odd positions 1, 3, 5 and 7 (above, left,
 * right, below), so diagonal neighbours get offset 0 and number is 4.
 */
package jp.quadevex.sos.morphology.connection;

/**
 * . 1 .<br>
 * 1 F 1<br>
 * . 1 .<br>
 */
public class Four extends AbsConnection {

	private boolean[] structureElement;

	/**
	 * @see jp.quadevex.sos.morphology.connection.AbsConnection#init()
	 */
	@Override
	void init() {
		structureElement = new boolean[9];
		for (int i = 1; i < structureElement.length; i+=2) {
			structureElement[i] = true;
		}
		number = 4;
	}

	/**
	 * @see jp.quadevex.sos.morphology.connection.AbsConnection#isInStructure(int)
	 */
	@Override
	boolean isInStructure(int center) {
		return structureElement[center];
	}
}
