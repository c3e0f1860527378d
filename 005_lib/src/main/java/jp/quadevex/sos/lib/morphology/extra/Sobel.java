/*
 * Computes the Sobel gradient magnitude of a three-channel double color input. For each pixel, the
 * eight neighbor slots give two 1-2-1 weighted differences between opposite triples of neighbors.
 * Their squares are summed over the three channels, and the square root is stored in a new double
 * result.
 */
package jp.quadevex.sos.lib.morphology.extra;

import jp.quadevex.sos.lib.morphology.IOperation;
import jp.quadevex.sos.lib.morphology.connection.AbstractNeighbor;
import jp.quadevex.sos.lib.morphology.data.DataDouble;
import jp.quadevex.sos.lib.morphology.data.Elements;

/**
 * このクラスは、ソーベルエッジ検出のための操作を可能にします。
 * 
 */
public class Sobel implements IOperation {

    /*===========================================================================================*/
    /* Methods                                                                                   */
    /*===========================================================================================*/
    /* (非 Javadoc)
     * @see jp.quadevex.sos.lib.morphology.IOperation#operate(
     * jp.quadevex.sos.lib.morphology.data.Elements)
     */
    @Override
    public void operate(Elements elm) {

        elm.setResult(new DataDouble(elm.size()));
        AbstractNeighbor neighbor = elm.getNeighbor();
        // The kernel reads all eight neighbor slots, so 8-connectivity is set before any getDir
        // call.
        neighbor.set8();

        double[][] color = (double[][]) elm.getInputData();
        double[] values = (double[]) elm.getResultData();

        int[] nbr;
        for (int pn = 0; pn < elm.size(); pn++) {
            nbr = neighbor.getDir(pn);
            double value = 0;

            for (int idx = 0; idx < 3; idx++) {
                // Slots 0, 1, 2 are weighed against 4, 5, 6. Channel values 10, 10, 10 against 0,
                // 0, 0 give 40 minus 0 and add 1600, while a flat patch adds 0.
                double p1 = color[pn + nbr[0]][idx] + 2 * color[pn + nbr[1]][idx]
                        + color[pn + nbr[2]][idx];

                double p2 = color[pn + nbr[4]][idx] + 2 * color[pn + nbr[5]][idx]
                        + color[pn + nbr[6]][idx];

                double e = p1 - p2;
                value += e * e;

                // The second difference uses the triples turned two slots on, 2, 3, 4 against 6,
                // 7, 0, which gives the crossing direction.
                p1 = color[pn + nbr[2]][idx] + 2 * color[pn + nbr[3]][idx]
                        + color[pn + nbr[4]][idx];

                p2 = color[pn + nbr[6]][idx] + 2 * color[pn + nbr[7]][idx]
                        + color[pn + nbr[0]][idx];

                e = p1 - p2;
                value += e * e;
            }

            // One channel differing by 40 in a single direction yields sqrt(1600) = 40.
            values[pn] = Math.sqrt(value);
        }
    }

}
