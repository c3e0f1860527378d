/*
 * Neighbour lookup without a mask: setMask does nothing and getMask returns null, so every
 * in-image neighbour from the connectivity is used.
 */
package jp.quadevex.sos.lib.morphology.connection;

/**
 * 近隣情報が以下の場合のインデックスサンプル
 *      0 1 2 3 4
 *      5 6 7 8 9
 *      10 11 12 13 14
 *      15 16 17 18 19
 */
public class NeighborSimple extends AbstractNeighbor {

    public NeighborSimple(int w, int h) {
        super(w, h);
    }

    @Override
    public void setMask(boolean[] mask) {
        //処理なし
    }

    @Override
    public boolean[] getMask() {
        //処理なし
        return null;
    }
}
