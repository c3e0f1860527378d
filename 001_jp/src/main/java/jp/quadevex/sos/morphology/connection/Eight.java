/*
 * Full 3x3 structuring element: isInStructure is true at every position, so AbsConnection keeps
 * all eight neighbours that lie inside the image, and number is 8.
 */
package jp.quadevex.sos.morphology.connection;

/**
 * 1 1 1<br>
 * 1 F 1<br>
 * 1 1 1<br>
 */
public class Eight extends AbsConnection {

	private boolean[] structureElement;

	/**
	 * @see jp.quadevex.sos.morphology.connection.AbsConnection#init()
	 */
	@Override
	void init() {
		structureElement = new boolean[9];
		for (int i = 0; i < structureElement.length; i++) {
			structureElement[i] = true;
		}
		number = 8;
	}

	/**
	 * @see jp.quadevex.sos.morphology.connection.AbsConnection#isInStructure(int)
	 */
	@Override
	boolean isInStructure(int center) {
		return structureElement[center];
	}
}
