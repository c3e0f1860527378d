/*
 * Eight-connectivity: all nine 3×3 cells are in the structure, so every anticlockwise slot counts
 * and number is 8.
 */
package jp.quadevex.sos.lib.morphology.connection;

/**
 * 対象画素の8つの近傍
 */
public class Eight extends AbstractConnection {

    /**
     * Has no initializer, because one would run after init and overwrite it.
     */
    private boolean[] structureElement;
    /**
     * インデックス：構造体要素（１～９）
     */
    @Override
    void init() {
        structureElement = new boolean[9];

        for (int i = 0; i < structureElement.length; i++) {
            structureElement[i] = true;
        }
        number = 8;
    }

    @Override
    boolean isInStructure(int index) {
        return structureElement[index];
    }
}
