/*
 * Runs marker-based watershed flooding over a LabeledImage. Pixels already labeled at or above
 * firstLabel are the seeds, and the rest are flooded level by level in order of an input value.
 * The constructor derives the special labels and sizes the FIFOs, setOrder sorts the pixels into
 * levels, then each flood4 or flood8 fills the current level and isConvergence advances until none
 * is left. Pixels reached from two labels become WATERSHED, and assignLabelOfClosest later
 * resolves them by feature distance.
 */
package jp.quadevex.sos.lib.morphology.extra;

import jp.quadevex.sos.lib.image.LabeledImage;
import jp.quadevex.sos.lib.math.MathVector;
import jp.quadevex.sos.lib.morphology.connection.AbstractNeighbor;
import jp.quadevex.sos.sort.FirstInFirstOut;
import jp.quadevex.sos.sort.AbsSort;
import jp.quadevex.sos.sort.SortDouble;
import jp.quadevex.sos.sort.SortInteger;

/**
 * ラベル付き画像のマーカーから水位ごとに浸水させる分水嶺変換を行います。
 * 
 */
public class Watershed {

    /*===========================================================================================*/
    /* filed                                                                                     */
    /*===========================================================================================*/
    /** firstLabel から決まる特別なラベル値 */
    private int INITIAL, UNDETERMINED, WATERSHED;
    /** fifo of basin. */
    private static FirstInFirstOut fifoMain = new FirstInFirstOut(1);
    /** fifo of watershed. */
    private static FirstInFirstOut fifoWshed = new FirstInFirstOut(1);

    /** fifo calculation which neighbor configuration, 4 or 8 */
    private AbstractNeighbor neighborF = null;
    /** labeled image */
    private LabeledImage imi = null;

    /**
     * order lists pixel indices in flooding order and denomination holds bounds into it; one level
     * is the index range from denomination[waterLevel-1] up to denomination[waterLevel].
     */
    private int[] order = null;
    private int[] denomination = null;
    private int waterLevel;

    
    /*===========================================================================================*/
    /* Constructor                                                                               */
    /*===========================================================================================*/
    /**
     * ラベル付き画像と最初のラベル値から、特別なラベル値とFIFOを準備します。
     */
    public Watershed(LabeledImage src, int firstLabel) {
        imi = src;
        // The FIFOs are static, so one pair serves every Watershed instance, and they are replaced
        // only when too small for this image.
        if (fifoMain.getCapacity() < src.getImageSize()) {
            fifoMain = new FirstInFirstOut(src.getImageSize());
            fifoWshed = new FirstInFirstOut(src.getImageSize());
        }
        // Every real label is above UNDETERMINED, that is at least firstLabel; firstLabel 4 gives
        // INITIAL 0, WATERSHED 2, UNDETERMINED 3.
        INITIAL = firstLabel - 4;
        WATERSHED = firstLabel - 2;
        UNDETERMINED = firstLabel - 1;
        // Starting at 2 makes the first flood cover denomination[1] to denomination[2].
        waterLevel = 2;
        neighborF = src.getNeighbor();
    }

    /**
     * ラベル付きのピクセルを先頭に、それ以外を入力値の昇順に並べて浸水の順序を設定します。
     */
    public final void setOrder(double[] inputData) {
        double[] in = new double[inputData.length];
        int[] labels = imi.getLabels();

        for (int i = 0; i < imi.getImageSize(); i++) {
            // Seeds get key 0 and other pixels their value plus one, so for values above -1 every
            // labeled pixel sorts ahead.
            if (labels[i] > UNDETERMINED) {
                in[i] = 0;
            } else {
                in[i] = inputData[i] + 1;
            }
        }

        SortDouble so = new SortDouble(in);
        setOrderAndDenomination(so);
    }

    /**
     * ラベル付きのピクセルを先頭に、それ以外を入力値の昇順に並べて浸水の順序を設定します。
     */
    public final void setOrder(int[] inputData) {
        int[] in = new int[inputData.length];
        int[] labels = imi.getLabels();

        for (int i = 0; i < imi.getImageSize(); i++) {
            if (labels[i] > UNDETERMINED) {
                in[i] = 0;
            } else {
                in[i] = inputData[i] + 1;
            }
        }

        SortInteger si = new SortInteger(in);
        setOrderAndDenomination(si);
    }

    private final void setOrderAndDenomination(AbsSort so) {
        order = so.getOrder();
        denomination = so.getDistributive();
    }

    /**
     * 
     * @return 収束の確認
     */
    public final boolean isConvergence() {

        // A false return has already advanced waterLevel for the next flood.
        if (waterLevel + 1 < denomination.length) {
            waterLevel++;
            return false;
        } else {
            return true;
        }
    }

    /**
     * 4近傍で現在の水位まで浸水させます。
     *
     * @return FIFOから取り出したピクセルの数
     */
    public final int flood4() {

        neighborF.set4();
        return flood();
    }

    /**
     * 8近傍で現在の水位まで浸水させます。
     *
     * @return FIFOから取り出したピクセルの数
     */
    public final int flood8() {

        neighborF.set8();
        return flood();
    }

    private final int flood() {

        int count = 0;
        int[] labels = imi.getLabels();

        // Each pixel of the current level is marked UNDETERMINED. Only those touching a labeled
        // pixel are queued, and the rest wait until the FIFO reaches them.
        for (int index = denomination[waterLevel - 1]; index < denomination[waterLevel]; index++) {

            imi.setPixelsLabel(order[index], UNDETERMINED);
            int[] ts = neighborF.getExist(order[index]);
            for (int i = 0; i < ts.length; i++) {
                if (labels[order[index] + ts[i]] > UNDETERMINED) {
                    fifoMain.add(order[index]);
                    break;
                }
            }
        }

        
        while (!fifoMain.isEmpty()) {

            int cp = fifoMain.get();
            int[] ts;
            int cn;

            count++;
            int[] labelsN = imi.getLabels();
            // A pixel may be queued more than once, so one already labeled or WATERSHED is
            // skipped, though it still counts.
            if (labels[cp] != UNDETERMINED) {
                continue;
            }
            // 近隣のラベルをチェック
            ts = neighborF.getExist(cp);
            for (int i = 0; i < ts.length; i++) {
                cn = cp + ts[i];
                if (labels[cn] > UNDETERMINED) {
                    // The first labeled neighbor gives its label; a later neighbor with another
                    // label, say 5 then 7, makes the pixel WATERSHED.
                    if (labels[cp] == UNDETERMINED) {
                        imi.setPixelsLabel(cp, labels[cn]);
                    } else if (labels[cp] != labelsN[cn]) {
                        /* 異なるラベルが接する場合は分水嶺 */
                        imi.setPixelsLabel(cp, WATERSHED);
                        fifoWshed.add(cp);
                        break;
                    }
                }
            }
            /* ラベルが決まったら、未定の近隣をFIFOに追加 */
            if (labels[cp] > UNDETERMINED) {
                // Only a pixel with a real label spreads further; WATERSHED lies below
                // UNDETERMINED, so it queues nothing and keeps regions apart.
                for (int i = 0; i < ts.length; i++) {
                    cn = cp + ts[i];
                    if (labels[cn] == UNDETERMINED) {
                        fifoMain.add(cn);
                    }
                }
            }
        }

        return count;

    }

    /**
     * 未定のまま残ったピクセルを分水嶺ラベルにし、分水嶺のFIFOに追加します。
     */
    public final void undeterminedToWatershed() {

        int[] labels = imi.getLabels();
        // Pixels no flooded level reached become watershed too, so the assignment step can label
        // them.
        for (int pn = 0; pn < neighborF.getSize(); pn++) {
            if (labels[pn] == UNDETERMINED) {
                imi.setPixelsLabel(pn, WATERSHED);
                fifoWshed.add(pn);
            }
        }
    }

    /**
     * 分水嶺のピクセルに、特徴ベクトルが最も近いラベル付き近隣のラベルを割り当てます。
     */
    public final void assignLabelOfClosest(int[][] inputData) {

        // The check comes first, so an image that flooded without any watershed pixel is left as
        // it is.
        undeterminedToWatershed();
        // Drains fifoWshed in queue order. A pixel labeled here can serve a later one, and a pixel
        // with no labeled neighbor stays WATERSHED.
        while (!fifoWshed.isEmpty()) {
            int pn = fifoWshed.get();
            int[] ts = neighborF.getExist(pn);
            int[] norm = new int[ts.length];
            for (int i = 0; i < ts.length; i++) {
                norm[i] = MathVector.norm(inputData[pn], inputData[pn + ts[i]]);
            }
            setClosestLabel(pn, ts, new SortInteger(norm));

        }
    }

    /**
     * 指定されたピクセルに、特徴ベクトルが最も近いラベル付き近隣のラベルを割り当てます。
     */
    public final void assignLabelOfClosest(int[][] inputData, int[] undeterminedPixels) {

        // Reads neither FIFO and labels only the given pixels, in array order.
        for (int zz = 0; zz < undeterminedPixels.length; zz++) {
            int pn = undeterminedPixels[zz];

            int[] ts = neighborF.getExist(pn);
            int[] norm = new int[ts.length];
            for (int i = 0; i < ts.length; i++) {
                norm[i] = MathVector.norm(inputData[pn], inputData[pn + ts[i]]);
            }
            setClosestLabel(pn, ts, new SortInteger(norm));
        }
    }

    /**
     * 分水嶺のピクセルに、特徴ベクトルが最も近いラベル付き近隣のラベルを割り当てます。
     */
    public final void assignLabelOfClosest(double[][] inputData) {

        undeterminedToWatershed();
        while (!fifoWshed.isEmpty()) {
            int pn = fifoWshed.get();
            int[] ts = neighborF.getExist(pn);
            double[] norm = new double[ts.length];
            for (int i = 0; i < ts.length; i++) {
                norm[i] = MathVector.norm(inputData[pn], inputData[pn + ts[i]]);
            }
            setClosestLabel(pn, ts, new SortDouble(norm));
        }
    }

    /**
     * 最適ラベル割り当て
     */
    private final void setClosestLabel(int pn, int[] ts, AbsSort so) {

        int[] order = so.getOrder();
        int[] labels = imi.getLabels();
        // Neighbors are tried in sorted distance order, skipping unlabeled ones; distances 3
        // (WATERSHED), 5 (label 2), 9 (label 4) give label 2.
        for (int i = 0; i < ts.length; i++) {
            int cn = pn + ts[order[i]];
            if (labels[cn] > UNDETERMINED) {
                imi.setPixelsLabel(pn, labels[cn]);
                return;
            }
        }
    }

    /**
     * @return 分水嶺のFIFOにあるピクセルのインデックス
     */
    public final int[] getWatershed() {
        return fifoWshed.toArray();
    }

    /**
     * 
     * @return 流域のFIFO
     */
    public final FirstInFirstOut getFIFO() {

        return fifoMain;
    }

    public final void setFIFOMarker() {
        fifoMain.setMarker();
    }

    public int getWATERSHED() {
        return WATERSHED;
    }

    public int getINITIAL() {
        return INITIAL;
    }
}
