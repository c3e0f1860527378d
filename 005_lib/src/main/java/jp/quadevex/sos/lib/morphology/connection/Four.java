/*
 * Four-connectivity: only cells 1, 3, 5 and 7 are in the structure, which are the neighbours
 * directly above, left, right and below, so number is 4.
 */
package jp.quadevex.sos.lib.morphology.connection;

/**
 * 対象画素の4つの近傍
 */
public class Four extends AbstractConnection {

    private boolean[] structureElement;
    /**
     * インデックス：構造体要素（１～９）
     */
    @Override
    void init() {
        structureElement = new boolean[9];

        for (int i = 1; i < structureElement.length; i+=2) {
            structureElement[i] = true;
        }
        number = 4;
    }

    @Override
    boolean isInStructure(int index) {
        return structureElement[index];
    }
}
