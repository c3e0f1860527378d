/*
 * Neighbour lookup that applies a mask the same length as the image: masked pixels get no
 * neighbours, and masked neighbours are zeroed or removed. setMask must supply a correctly sized
 * mask before getDir or getExist is called. set8 and set4 resize the scratch buffers for the
 * active connectivity.
 */
package jp.quadevex.sos.lib.morphology.connection;

import java.util.Arrays;

/**
 * 近隣情報にマスクを処理
 */
public class NeighborMasked extends AbstractNeighbor {

    private static final int[] zeroSizeArray = new int[0];
    private boolean[] mask;
    private int[] tempDir;
    private boolean[] maskedNeighbor;

    /**
     * The superclass constructor calls the overridden set8, so setTemp already runs inside super;
     * the buffers survive because their fields have no initializers.
     */
    public NeighborMasked(int w, int h) {
        super(w, h);
    }

    @Override
    public void setMask(boolean[] mask) {
        // A mask of the wrong length is ignored, and the previous mask stays.
        if (mask.length != getSize()) {
            return;
        }
        this.mask = mask;
    }

    @Override
    public boolean[] getMask() {
        return mask;
    }

    @Override
    public int[] getDir(int pn) {
        int[] n = super.getDir(pn); //近傍取得
        int[] result;
        boolean changed = false;

        for (int i = 0; i < n.length; i++) {
            if (mask[pn + n[i]]) { //マスクされた領域か
                if (!changed) {
                    // Offsets are copied only once the first masked slot is found; tempDir is
                    // reused, so the next masked call overwrites the returned array.
                    System.arraycopy(n, 0, tempDir, 0, n.length);
                    changed = true;
                }
                tempDir[i] = 0; //0を代入
            }
        }

        result = changed ? tempDir : n;

        return result;
    }

    @Override
    public int[] getExist(int pn) {
        // A masked pixel gets an empty list, so Dilation and Erosion copy its own value.
        if (mask[pn]) {
            return zeroSizeArray;
        }

        int[] neighbor = super.getExist(pn);
        int[] result;
        boolean changed = false;
        int maskedNumber = 0;

        for (int i = 0; i < neighbor.length; i++) {
            if (mask[pn + neighbor[i]]) { //マスクされた領域か
                if (!changed) {
                    Arrays.fill(maskedNeighbor, false);
                    changed = true;
                }
                maskedNeighbor[i] = true; //マスクする
                maskedNumber++;
            }
        }

        result = neighbor;

        if (changed) {
            // For example, offsets [5, 6, 1] with the pixel at +6 masked give [5, 1].
            result = new int[neighbor.length - maskedNumber];
            int index = 0;
            for (int i = 0; i < neighbor.length; i++) {
                if (!maskedNeighbor[i]) {
                    result[index] = neighbor[i];
                    index++;
                }
            }
            return result;
        }

        return result;
    }

    @Override
    public void set8() {
        super.set8();
        setTemp();
    }

    @Override
    public void set4() {
        super.set4();
        setTemp();
    }

    private void setTemp() {
        int n = current.number;
        
        tempDir = new int[8]; //位置の変化量は常に8近傍分
        maskedNeighbor = new boolean[n];
    }
}
