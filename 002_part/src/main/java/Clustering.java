/*
 * Groups a set of input vectors around a fixed number of units (centres) and offers several ways
 * to update them. These include hard, neighbourhood-weighted, prior-biased and fuzzy assignment, a
 * quadratic Gaussian rule, and a Gaussian-mixture EM with annealing and split/merge moves. init
 * must run first: it binds the input and unit arrays and sizes every buffer the other methods
 * share. Each do* step clears nBelong and cumInput, sums weighted inputs per unit, and lets
 * updateUnit move each unit to its weighted mean. For EM, estimateEM or estimateDAEM fills the
 * responsibilities p and likelihood, and maximize turns p back into alpha, unit means and
 * covariances. setMx then refreshes the inverses and normalisers that gaussian reads.
 */
import java.util.Arrays;

public final class Clustering {
    /**
     * Sum of unit movement in the last updateUnit call, as MathVector.normSum measures it between
     * new and previous positions.
     */
    public double totalDelta = 0.0;
    /**
     * Log-likelihood summed over inputs by the last estimate call; in the DAEM variants it is the
     * log of the tempered sum, equal to the data log-likelihood only when beta is 1.
     */
    public double likelihood = 0.0;

    /**
     * Holds (2 pi) to the power dim; being static, an init on any instance resets it for every
     * instance.
     */
    private static double c;

    private int nInput;
    private int nUnit;
    private int dim;
    /**
     * Label per input, written by the assignment steps and by calcCluster.
     */
    private int[]     cluster;
    private double[][] inputD;
    /**
     * Per-unit weighted sum of inputs, divided by nBelong in updateUnit to give the new unit
     * position.
     */
    private double[][] cumInput;
    private double[][] unitD;
    /**
     * Unit positions before the last updateUnit, kept only to measure totalDelta.
     */
    private double[][] preUnit;
    /**
     * Indexed [unit][input]: one-hot after doHCM and doLBQ, normalised responsibilities after an
     * estimate call.
     */
    private double[][] p;
    /**
     * Symmetric covariance per unit; invCovMx, det and scDet below are derived from it by setMx
     * and must be refreshed whenever it changes.
     */
    private double[][][] covMx;
    private double[][][] invCovMx;
    /**
     * Mixing weight per unit; the fitting methods set them to the units' shares of total weight.
     */
    private double[] alpha;
    /**
     * Scratch difference vector overwritten by covariance, gaussian and doLBQ, so none of these
     * may run interleaved on one instance.
     */
    private double[] dif;
    /**
     * Total weight per unit: a member count, a histogram sum, or a sum of memberships or
     * responsibilities, depending on the last step.
     */
    private double[] nBelong;
    private double[] det;
    /**
     * Gaussian normaliser sqrt(c * det) per unit, the divisor in gaussian.
     */
    private double[] scDet;

    /*----------------------------------------------------
     *  init(double[][] input, double[][] units)
     *///--------------------------------------------------
    public void init(double[][] input, double[][] units){
        inputD  = input;
        nInput = input.length;
        cluster  = new int[nInput];
        // The dimension is read from the first input, so input must be non-empty and every row is
        // taken to have this length.
        dim     = inputD[0].length;
        dif = new double[dim];
        // Starts at 2 pi and multiplies dim - 1 more times; for dim 3 this gives (2 pi)^3, about
        // 248.05.
        c = Math.PI * 2;
        for(int d = 1; d < dim; d++){
            c *= Math.PI * 2;
        }
        nUnit  = units.length;
        unitD  = new double[nUnit][dim];
        preUnit = new double[nUnit][dim];
        // unitD becomes the caller's units array itself, so row writes and row replacements here
        // show through to the caller.
        unitD   = units;
        cumInput = new double[nUnit][dim];
        nBelong  = new double[nUnit];

        p = new double[nUnit][nInput];
        // alpha starts equal, as doHCMA takes its logarithm before any other method sets it.
        alpha = new double[nUnit];
        Arrays.fill(alpha, 1.0 / nUnit);
        covMx    = new double[nUnit][dim][dim];
        invCovMx = new double[nUnit][dim][dim];
        det    = new double[nUnit];
        scDet = new double[nUnit];
    }

    /*----------------------------------------------------
     *  getCopyOfUnitD()
     *///--------------------------------------------------
    public final double[][] getCopyOfUnitD(){
        // A deep copy, unlike getUnitD, so later updates do not change the result.
        double[][] result = new double[nUnit][dim];
        for(int un = 0; un < nUnit; un++){
            for(int d = 0; d < dim; d++){
                result[un][d] = unitD[un][d];
            }
        }
        return result;
    }

    /*----------------------------------------------------
     *  private updateUnit()
     *  ユニットの値の更新
     *///--------------------------------------------------
    private final void updateUnit(){
        for(int un = 0; un < nUnit; un++){
            // The old position is saved before the update so totalDelta can compare them.
            System.arraycopy(unitD[un], 0, preUnit[un], 0, dim);
            // A unit with no weight keeps its position, avoiding a division by zero.
            if(nBelong[un] != 0.0){
                unitD[un] = MathVector.divide(cumInput[un], nBelong[un]);
            }
        }
        totalDelta = MathVector.normSum(unitD, preUnit);
    }

    /*----------------------------------------------------
     *  getUnit()
     *  ユニットの値の取得
     *///--------------------------------------------------
    public final int[][] getUnit(){
        // Each coordinate is rounded by Math.round, so 2.5 becomes 3 and -2.5 becomes -2.
        int[][] unitInt = new int[nUnit][dim];
        for(int un = 0; un < nUnit; un++){
            for(int d = 0; d < dim; d++){
                unitInt[un][d] = (int)Math.round(unitD[un][d]);
            }
        }
        return unitInt;
    }

    public final int[] getUnit(int index){
        int[] unitInt = new int[dim];
        for(int d = 0; d < dim; d++){
                unitInt[d] = (int)Math.round(unitD[index][d]);
        }
        return unitInt;
    }

    public final double[][] getUnitD(){
        // Returns the live array; writes to it change the units used by every later step.
        return unitD;
    }

    public final double[] getUnitD(int index){
        return unitD[index];
    }

    /*----------------------------------------------------
     *  doSOM(int rho)
     *///--------------------------------------------------
    public final void doSOM(int rho){
        for(int un = 0; un < nUnit; un++){
            nBelong[un] = 0.0;
            Arrays.fill(cumInput[un], 0.0);
        }

        for(int in = 0; in < nInput; in++){
            // Units are neighbours by index, not by position, so they form a chain where unit m
            // also pulls units m - rho through m + rho.
            int m = Sets.findNearest(unitD, inputD[in]);
            cluster[in] = m;
            for(int un = m - rho; un <= m + rho; un++){
                // Neighbours past either end of the chain are skipped rather than wrapped.
                if(0 <= un && un < nUnit){
                    // Weight falls off as a Gaussian in index distance; with rho 2, a neighbour
                    // one step away gets exp(-1/8), about 0.88, and two steps away exp(-0.5),
                    // about 0.61. With rho 0 only m gets weight 1, as in hard c-means.
                    double h
                        = rho == 0 ? 1.0
                        : Math.exp(- (m - un) * (m - un) / (2.0 * rho * rho));
                    for(int d = 0; d < dim; d++){
                        cumInput[un][d] += inputD[in][d] *h;
                    }
                    nBelong[un] += h;
                }
            }
        }
        updateUnit();
    }

    /*----------------------------------------------------
     *  doHCM()
     *///--------------------------------------------------
    public final void doHCM(){
        for(int un = 0; un < nUnit; un++){
            nBelong[un] = 0.0;
            Arrays.fill(cumInput[un], 0.0);
            // p is reset so it ends one-hot, which covariance and calcCluster read later.
            Arrays.fill(p[un], 0.0);
        }
        for(int in = 0; in < nInput; in++){
            int m = Sets.findNearest(unitD, inputD[in]);
            MathVector.add(cumInput[m], inputD[in]);
            nBelong[m] ++;
            p[m][in] = 1.0;
        }
        updateUnit();
    }

    /*----------------------------------------------------
     *  doHCM(int[] histogram)
     *///--------------------------------------------------
    public final void doHCM(int[] histogram){
        for(int un = 0; un < nUnit; un++){
            nBelong[un] = 0.0;
            Arrays.fill(cumInput[un], 0.0);
            Arrays.fill(p[un], 0.0);
        }
        double[] tempInput = new double[dim];
        for(int in = 0; in < nInput; in++){
            int m = Sets.findNearest(unitD, inputD[in]);
            for(int d = 0; d < dim; d++){
                // Each distinct input counts histogram[in] times, so histogram must have at least
                // nInput entries; a zero count adds nothing but still marks p.
                tempInput[d] = inputD[in][d] * histogram[in];
            }
            MathVector.add(cumInput[m], tempInput);
            nBelong[m] += histogram[in];
            p[m][in] = 1.0;
        }
        updateUnit();
    }

    /*----------------------------------------------------
     *  doHCMA(double ramda)
     *///--------------------------------------------------
    public final void doHCMA(double ramda){
        for(int un = 0; un < nUnit; un++){
            nBelong[un] = 0.0;
            Arrays.fill(cumInput[un], 0.0);
        }
        for(int in = 0; in < nInput; in++){
            int m  = 0;
            // Cost is distance minus log(alpha)/ramda, so a larger share lowers the cost. With
            // ramda 1, a unit with alpha 0.25 must be about 0.69 closer than one with alpha 0.5 to
            // win.
            double sentinel  = MathVector.norm(unitD[0], inputD[in]) - Math.log(alpha[0]) / ramda;
            for(int un = 1; un < nUnit; un++){
                // This local dif hides the field of the same name.
                double dif
                    = MathVector.norm(unitD[un], inputD[in])
                    - Math.log(alpha[un]) / ramda;
                if(dif < sentinel){
                    m = un;
                    sentinel = dif;
                }
            }
            cluster[in] = m;
            MathVector.add(cumInput[m], inputD[in]);
            nBelong[m]++;
        }
        for(int un = 0; un < nUnit; un++){
            // A unit with no members gets alpha 0; log(0) is minus infinity, so its cost becomes
            // plus infinity and no later doHCMA call assigns it any input.
            alpha[un] = nBelong[un] / nInput;
        }
        updateUnit();
    }

    /*----------------------------------------------------
     *  doFCMs(int m, double k)
     *///--------------------------------------------------
    public final void doFCMs(int m, double k){
        for(int un = 0; un < nUnit; un++){
            nBelong[un] = 0.0;
            Arrays.fill(cumInput[un], 0.0);
        }
        double[] membership = new double[nUnit];
        for(int in = 0; in < nInput; in++){
            double cumMembership = 0.0;
            double norm;
            for(int un = 0; un < nUnit; un++){
                norm = MathVector.norm(unitD[un], inputD[in]);
                // An input lying exactly on a unit belongs wholly to it; the fill clears weights
                // already set for earlier units, and the break stops before the others.
                if(norm == 0.0){
                    Arrays.fill(membership, 0.0);
                    membership[un] = 1.0;
                    cumMembership = 1.0;
                    break;
                }else{
                    // The raw weight is norm to the power k - 1, so nearer units weigh more only
                    // when k is below 1. For k = -1 and norms 1 and 2, the weights 1 and 0.25
                    // normalise to 0.8 and 0.2.
                    membership[un] = Math.pow(norm, k-1.0);
                    cumMembership += membership[un];
                }
            }
            membership = MathVector.divide(membership, cumMembership);
            double sentinel = 0.0;
            for(int un = 0; un < nUnit; un++){
                // Memberships are raised to m before use, so with m 2 the values 0.8 and 0.2
                // contribute 0.64 and 0.04.
                double myu = Math.pow(membership[un], m);
                nBelong[un] += myu;
                // The label is the unit with the largest raised membership; ties keep the lower
                // index.
                if(sentinel < myu){
                    sentinel = myu;
                    cluster[in] = un;
                }
                for(int d = 0; d < dim; d++){
                    cumInput[un][d] += inputD[in][d] * myu;
                }
            }
        }
        updateUnit();
    }

    /*----------------------------------------------------
     *  doFCMe(double ramda, int calib)
     *///--------------------------------------------------
    public final void doFCMe(double ramda, int calib){
        for(int un = 0; un < nUnit; un++){
            nBelong[un] = 0.0;
            Arrays.fill(cumInput[un], 0.0);
        }
        double[] membership = new double[nUnit];
        for(int in = 0; in < nInput; in++){
            double cumMember = 0.0;
            for(int un = 0; un < nUnit; un++){
                // Weight decays exponentially with distance scaled by ramda/calib. With ramda 1,
                // calib 1 and norms 0 and 1, the weights 1 and 0.37 normalise to about 0.73 and
                // 0.27. If every term underflows to zero, cumMember is zero and the memberships
                // become NaN.
                membership[un] = Math.exp(- ramda * MathVector.norm(unitD[un], inputD[in]) / calib);
                cumMember += membership[un];
            }
            membership = MathVector.divide(membership, cumMember);
            double sentinel = 0.0;
            for(int un = 0; un < nUnit; un++){
                for(int d = 0; d < dim; d++){
                  cumInput[un][d] += inputD[in][d] * membership[un];
                }
                nBelong[un] += membership[un];
                if(membership[un] > sentinel){
                    sentinel = membership[un];
                    cluster[in] = un;
                }
            }
        }
        updateUnit();
    }

    /*----------------------------------------------------
     *  doLBQ()
     *///--------------------------------------------------
    public final void doLBQ(){
        // covariance reads p and nBelong from the previous step, so a step that fills p must come
        // first, such as doHCM, doLBQ or an EM round.
        covariance();
        for(int un = 0; un < nUnit; un++){
            // det takes the value returned by MathMatrix.inverse, which also fills invCovMx for
            // the unit.
            det[un] = MathMatrix.inverse(covMx[un], invCovMx[un]);
            // A singular covariance, e.g. of a single member, is taken as the unit matrix, as in
            // setMx, so its log det is no minus infinity that draws every input.
            if(det[un] == 0.0){
                det[un] = 1.0;
                MathMatrix.toUnit(invCovMx[un], 1.0);
            }
            // alpha is taken from the previous step's weights before they are cleared below.
            alpha[un] = nBelong[un] / nInput;
        }
        for(int un = 0; un < nUnit; un++){
            nBelong[un] = 0.0;
            Arrays.fill(cumInput[un], 0.0);
            Arrays.fill(p[un], 0.0);
        }
        for(int in = 0; in < nInput; in++){
            int m  = 0;
            // If every cost reaches this bound, the input falls to unit 0.
            double  sentinel   = 999999999.0;
            for(int un = 0; un < nUnit; un++){
                for(int d = 0; d < dim; d++){
                    dif[d] = inputD[in][d] - unitD[un][d];
                }
                double g = 0.5 * MathVector.dot(MathMatrix.multiVecMx(dif, invCovMx[un]), dif);
                // g is the negative log of alpha times the Gaussian density: half the Mahalanobis
                // distance plus half log((2 pi)^dim det) minus log alpha. The smallest g picks the
                // most probable unit.
                g += 0.5 * Math.log(c * det[un]) - Math.log(alpha[un]);
                if(g < sentinel){
                    sentinel = g;
                    m = un;
                }
            }
            cluster[in] = m;
            MathVector.add(cumInput[m], inputD[in]);
            nBelong[m]++;
            // p ends one-hot, so the next doLBQ computes covariances from these hard memberships.
            p[m][in] = 1.0;
        }
        updateUnit();
    }

    /*----------------------------------------------------
     *  getCluster()
     *///--------------------------------------------------
    public final int[] getCluster(){
        return cluster;
    }

    /*----------------------------------------------------
     *  calcCluster()
     *///--------------------------------------------------
    public final int[] calcCluster(){
        for(int in = 0; in < nInput; in++){
            double sentinel = 0.0;
            for(int un = 0; un < nUnit; un++){
                // The unit with the largest p wins, and ties keep the lower index. If every p for
                // an input is zero, cluster keeps its earlier value.
                if(p[un][in] > sentinel){
                    sentinel = p[un][in];
                    cluster[in] = un;
                }
            }
        }
        return cluster;
    }

    /*----------------------------------------------------
     *  public initEM()
     *  制御変数の初期化を行い，HCMで初期化してEMを実行
     *///--------------------------------------------------
    public final void initEM(){
        // The order matters. doHCM leaves one-hot p and counts in nBelong for covariance, setMx
        // needs covMx, and estimateEM needs invCovMx and scDet.
        doHCM();
        Arrays.fill(alpha, 1.0 / nUnit);
        covariance();
        setMx();
        estimateEM();
    }

    /*----------------------------------------------------
     *  public initEM(int[] histogram, int nTotal)
     *///--------------------------------------------------
    public final void initEM(int[] histogram, int nTotal){
        doHCM(histogram);
        Arrays.fill(alpha, 1.0 / nUnit);
        // The histogram versions keep nBelong, p and the covariance weighted consistently by the
        // same counts.
        covariance(histogram);
        setMx();
        estimateEM(histogram);
    }

    /*----------------------------------------------------
     *  public initEM(double[] alphas, double[][] units, double[][][] mxs)
     *///--------------------------------------------------
    public final void initEM(double[] alphas, double[][] units, double[][][] mxs){
        for(int un = 0; un < nUnit; un++){
            alpha[un] = alphas[un];
            // Rows are copied into unitD's existing rows; after init these may be the caller's
            // rows, and units must have dim columns.
            System.arraycopy(units[un], 0, unitD[un], 0, dim);
            MathMatrix.copy(mxs[un], covMx[un]);
        }
        setMx();
        estimateEM();
    }

    public final void nearestInputToUnit(){
        for(int un = 0; un < nUnit; un++){
            // Each unit jumps to the input Sets.findNearest returns for it, so two units can land
            // on the same input.
            int m = Sets.findNearest(inputD, unitD[un]);
            System.arraycopy(inputD[m], 0, unitD[un], 0, dim);
        }
    }

    /*----------------------------------------------------
     *  estimateEM()
     *  Maximize likelihood on gauss-distribution
     *///--------------------------------------------------
    public final void estimateEM(){
        likelihood = 0.0;
        for(int in = 0; in < nInput; in++){
            double sumP = 0.0;
            for(int un = 0; un < nUnit; un++){
                // E-step: p is alpha times density, then divided by its sum over units so each
                // input's responsibilities add to 1.
                p[un][in] = alpha[un] * gaussian(inputD[in], un);
                sumP += p[un][in];
            }
            // If every density underflows, sumP is zero, so likelihood becomes minus infinity and
            // the 0/0 divisions below give NaN.
            likelihood += Math.log(sumP);
            for(int un = 0; un < nUnit; un++){
                p[un][in] = p[un][in] / sumP;
            }
        }
    }

    /*----------------------------------------------------
     *  estimateDAEM(double beta)
     *  Derteministic annealing
     *///--------------------------------------------------
    public final void estimateDAEM(double beta){
        likelihood = 0.0;
        for(int in = 0; in < nInput; in++){
            double sumP = 0.0;
            for(int un = 0; un < nUnit; un++){
                // Raising to beta flattens the responsibilities when beta is below 1. For values
                // 0.8 and 0.2 with beta 0.5, the square roots 0.894 and 0.447 normalise to about
                // 0.67 and 0.33; beta 1 matches estimateEM.
                p[un][in] = Math.pow( alpha[un] * gaussian(inputD[in], un), beta) ;
                sumP += p[un][in];
            }
            likelihood += Math.log(sumP);
            for(int un = 0; un < nUnit; un++){
                p[un][in] = p[un][in] / sumP;
            }
        }
    }

    /*----------------------------------------------------
     *  estimateEM(int[] histogram)
     *  Maximize likelihood on gauss-distribution
     *///--------------------------------------------------
    public final void estimateEM(int[] histogram){
        likelihood = 0.0;
        for(int in = 0; in < nInput; in++){
            double sumP = 0.0;
            for(int un = 0; un < nUnit; un++){
                p[un][in] = alpha[un] * gaussian(inputD[in], un);
                sumP += p[un][in];
            }
            // Each distinct input counts histogram[in] times in the likelihood, while its
            // responsibilities are still per input.
            likelihood += histogram[in] * Math.log(sumP);
            for(int un = 0; un < nUnit; un++){
                p[un][in] = p[un][in] / sumP;
            }
        }
    }

    /*----------------------------------------------------
     *  estimateDAEM(double beta, int[] histogram)
     *  Derteministic annealing
     *///--------------------------------------------------
    public final void estimateDAEM(double beta, int[] histogram){
        likelihood = 0.0;
        for(int in = 0; in < nInput; in++){
            double sumP = 0.0;
            for(int un = 0; un < nUnit; un++){
                p[un][in] = Math.pow( alpha[un] * gaussian(inputD[in], un), beta) ;
                sumP += p[un][in];
            }
            likelihood += histogram[in] * Math.log(sumP);
            for(int un = 0; un < nUnit; un++){
                p[un][in] = p[un][in] / sumP;
            }
        }
    }

    /*----------------------------------------------------
     *  maximize()
     *  モデルパラメータを推定
     *///--------------------------------------------------
    public final void maximize(){
        for(int un = 0; un < nUnit; un++){
            nBelong[un] = 0.0;
            for(int d = 0; d < dim; d++){
                cumInput[un][d] = 0.0;
            }
        }
        for(int in = 0; in < nInput; in++){
            for(int un = 0; un < nUnit; un++){
                // M-step sums: nBelong becomes the expected member count and cumInput the
                // responsibility-weighted input sum.
                nBelong[un] += p[un][in];
                for(int d = 0; d < dim; d++){
                    cumInput[un][d] += p[un][in] * inputD[in][d];
                }
            }
        }
        for(int un = 0; un < nUnit; un++){
            alpha[un] = nBelong[un] / nInput;
            // A unit with no responsibility keeps its mean, though its alpha falls to zero.
            if(nBelong[un] > 0.0){
                for(int d = 0; d < dim; d++){
                    unitD[un][d] = cumInput[un][d] / nBelong[un];
                }
            }
        }
        // Means are updated first, so covariances are measured around the new means.
        covariance();
        setMx();
    }

    /*----------------------------------------------------
     *  private covariance()
     *///--------------------------------------------------
    private final void covariance(){
        for(int un = 0; un < nUnit; un++){
            for(int y = 0; y < dim; y++){
                // Only the upper triangle x >= y is accumulated; the loop at the end mirrors it to
                // the lower triangle.
                for(int x = y; x < dim; x++){
                    covMx[un][y][x] = 0.0;
                }
            }
        }
        for(int in = 0; in < nInput; in++){
            for(int un = 0; un < nUnit; un++){
                for(int d = 0; d < dim; d++){
                    dif[d] = inputD[in][d] - unitD[un][d];
                }
                for(int y = 0; y < dim; y++){
                    // Adds p times the outer product of the difference with itself, so each input
                    // counts by its responsibility.
                    double value = p[un][in] * dif[y];
                    for(int x = y; x < dim; x++){
                        covMx[un][y][x] += value * dif[x];
                    }
                }
            }
        }
        for(int un = 0; un < nUnit; un++){
            // A unit with zero weight keeps a zero matrix, which setMx then meets as a zero
            // determinant.
            if(nBelong[un] > 0.0){
                for(int y = 0; y < dim; y++){
                    for(int x = y; x < dim; x++){
                        covMx[un][y][x] /= nBelong[un];
                    }
                }
            }
            for(int y = 0; y < dim; y++){
                for(int x = y + 1; x < dim; x++){
                    covMx[un][x][y] = covMx[un][y][x];
                }
            }
        }
    }

    /*----------------------------------------------------
     *  public maximize(int[] histogram, int nTotal)
     *  モデルパラメータを推定
     *///--------------------------------------------------
    public final void maximize(int[] histogram, int nTotal){
        for(int un = 0; un < nUnit; un++){
            nBelong[un] = 0.0;
            for(int d = 0; d < dim; d++){
                cumInput[un][d] = 0.0;
            }
        }
        for(int in = 0; in < nInput; in++){
            for(int un = 0; un < nUnit; un++){
                // Counts multiply responsibilities, so nBelong is a weighted total, and alpha
                // divides by the caller's nTotal rather than nInput.
                nBelong[un] += histogram[in] * p[un][in];
                for(int d = 0; d < dim; d++){
                    cumInput[un][d] += histogram[in] * p[un][in] * inputD[in][d];
                }
            }
        }
        for(int un = 0; un < nUnit; un++){
            alpha[un] = nBelong[un] / nTotal;
            if(nBelong[un] > 0.0){
                for(int d = 0; d < dim; d++){
                    unitD[un][d] = cumInput[un][d] / nBelong[un];
                }
            }
        }
        covariance(histogram);
        setMx();
    }

    /*----------------------------------------------------
     *  private covariance(int[] histogram)
     *///--------------------------------------------------
    private final void covariance(int[] histogram){
        for(int un = 0; un < nUnit; un++){
            for(int y = 0; y < dim; y++){
                for(int x = y; x < dim; x++){
                    covMx[un][y][x] = 0.0;
                }
            }
        }
        for(int in = 0; in < nInput; in++){
            for(int un = 0; un < nUnit; un++){
                for(int d = 0; d < dim; d++){
                    dif[d] = inputD[in][d] - unitD[un][d];
                }
                for(int y = 0; y < dim; y++){
                    // The count factor must match the nBelong it is divided by, as set in
                    // maximize(histogram) or doHCM(histogram).
                    double value = histogram[in] * p[un][in] * dif[y];
                    for(int x = y; x < dim; x++){
                        covMx[un][y][x] += value * dif[x];
                    }
                }
            }
        }
        for(int un = 0; un < nUnit; un++){
            if(nBelong[un] > 0.0){
                for(int y = 0; y < dim; y++){
                    for(int x = y; x < dim; x++){
                        covMx[un][y][x] /= nBelong[un];
                    }
                }
            }
            for(int y = 0; y < dim; y++){
                for(int x = y + 1; x < dim; x++){
                    covMx[un][x][y] = covMx[un][y][x];
                }
            }
        }
    }

    /*----------------------------------------------------
     *  private gaussian(int[] data, int un)
     *///--------------------------------------------------
    private final double gaussian(int[] data, int un){
        for(int d = 0; d < dim; d ++){
            dif[d] = data[d] - unitD[un][d];
        }
        double valueT = 0.0;
        double value = 0.0;
        for(int y = 0; y < dim; y++){
            value = 0.0;
            for(int x = 0; x < dim; x++){
                // Row y of the inverse covariance times the difference, then dotted with it, gives
                // the quadratic form.
                value += dif[x] * invCovMx[un][y][x];
            }
            valueT += value * dif[y];
        }
        valueT *= -0.5;
        // For dim 1, variance 1 and distance 1, this is exp(-0.5)/sqrt(2 pi), about 0.242.
        return Math.exp(valueT) / scDet[un];
    }

    private final double gaussian(double[] data, int un){
        for(int d = 0; d < dim; d ++){
            dif[d] = data[d] - unitD[un][d];
        }
        double valueT = 0.0;
        double value = 0.0;
        for(int y = 0; y < dim; y++){
            value = 0.0;
            for(int x = 0; x < dim; x++){
                value += dif[x] * invCovMx[un][y][x];
            }
            valueT += value * dif[y];
        }
        valueT *= -0.5;
        return Math.exp(valueT) / scDet[un];
    }

    /*----------------------------------------------------
     *  private setMx()
     *///--------------------------------------------------
    private final void setMx(){
        for(int un = 0; un < nUnit; un++){
            // A zero determinant would make scDet 0 and the density infinite, so det is set to 1
            // and invCovMx is reset through MathMatrix.toUnit.
            det[un] = MathMatrix.inverse(covMx[un], invCovMx[un]);
            if(det[un] == 0.0){
                det[un] = 1.0;
                MathMatrix.toUnit(invCovMx[un], 1.0);
            }
            // For dim 2 and det 1 the normaliser is sqrt(4 pi^2) = 2 pi, about 6.28.
            scDet[un]  = Math.sqrt(c * det[un]);
        }
    }

    public final double[][] getMx(int un){
        // Returns the live matrix; changes to it need setMx before gaussian sees them.
        return covMx[un];
    }

    public final double[][][] getMx(){
        return covMx;
    }

    /*----------------------------------------------------
     *   public int segment(int[] data)
     *///--------------------------------------------------
    public final int segment(int[] data){
        int result = 0;
        double sentinel = 0.0;
        for(int un = 0; un < nUnit; un++){
            double value = alpha[un] * gaussian(data, un);
            // The unit with the largest alpha-weighted density wins, with ties kept by the lower
            // index. If every value is zero, unit 0 is returned.
            if(value > sentinel){
                sentinel = value;
                result   = un;
            }
        }
        return result;
    }

    public final int segment(double[] data){
        int result = 0;
        double sentinel = 0.0;
        for(int un = 0; un < nUnit; un++){
            double value = alpha[un] * gaussian(data, un);
            if(value > sentinel){
                sentinel = value;
                result   = un;
            }
        }
        return result;
    }

    /*----------------------------------------------------
     *  public sortParameters(int[] order)
     *///--------------------------------------------------
    public final void sortParameters(int[] order){
        double[] newAlpha = new double[nUnit];
        double[][] newUnitD = new double[nUnit][];
        double[][][] newCovMx    = new double[nUnit][][];
        double[][] newP = new double[nUnit][];
        // Slot un takes old unit order[un], so order should list every unit once; slots past
        // order.length stay empty. Rows are moved by reference, not copied.
        for(int un = 0; un < order.length; un++){
            int index = order[un];
            newAlpha[un] = alpha[index];
            newUnitD[un] = unitD[index];
            newCovMx[un]    = covMx[index];
            newP[un] = p[index];
        }
        alpha = newAlpha;
        unitD = newUnitD;
        covMx    = newCovMx;
        p = newP;
        // invCovMx, det and scDet were not permuted, so setMx rebuilds them from the reordered
        // covMx. nBelong, cumInput and cluster keep the old order.
        setMx();
    }

    /*----------------------------------------------------
     *  sortingMerge()
     *  Order by likelihood.((nUnit * (nUnit - 1)) / 2)
     *  Probability input data on higher-order
        that the number of passes that appear.
     *///--------------------------------------------------
    public final int[][] sortingMerge(){
        double[] jMerge = new double[nUnit * (nUnit - 1) / 2];
        int[][] combination = new int[jMerge.length][3];
        int n = 0;
        for(int i = 0; i < nUnit; i++){
            for(int j = i+1; j < nUnit; j++){
                combination[n][0] = i;
                combination[n][1] = j;
                for(int in = 0; in < nInput; in++){
                    // The score is the overlap of two units' responsibilities summed over inputs.
                    jMerge[n] += (p[i][in] * p[j][in]);
                }
                // The third column is the lowest index other than i and j; the row counter
                // advances only when such a k exists. With nUnit 4, pair (0,1) gets k 2 and pair
                // (1,2) gets k 0.
                for(int k = 0; k < nUnit; k++){
                    if(k != i && k != j) {
                        combination[n][2] = k;
                        n++;
                        break;
                    }
                }
            }
        }
        Sorting so = new Sorting();
        // Rows are returned in the order of so.index filled by Sorting.heap from the scores.
        so.heap(jMerge);
        int[][] result = new int[jMerge.length][3];
        for(int i = 0; i < jMerge.length; i++){
            System.arraycopy(combination[so.index[i]], 0 , result[i], 0 , 3);
        }
        return result;
    }

    /*----------------------------------------------------
     *  sortingSplitAndMerge()
     *  Order by likelihood.((nUnit * (nUnit - 1) * (nUnit - 2)) / 2)
     *  Probability input data on higher-order
        that the number of passes that appear.
     *///--------------------------------------------------
    public final int[][] sortingSplitAndMerge(){
        // There are nUnit(nUnit-1)/2 pairs times nUnit-2 choices of k; nUnit 4 gives 6 pairs times
        // 2, that is 12 rows.
        double[] jMerge = new double[nUnit * (nUnit - 1) * (nUnit - 2) / 2];
        int[][] combination = new int[jMerge.length][3];
        int n = 0;
        for(int i = 0; i < nUnit; i++){
            for(int j = i+1; j < nUnit; j++){
                double score = 0.0;
                for(int in = 0; in < nInput; in++){
                    score += (p[i][in] * p[j][in]);
                }
                // Every k of the pair gets a row with i, j and the pair's score.
                for(int k = 0; k < nUnit; k++){
                    if(k != i && k != j) {
                        combination[n][0] = i;
                        combination[n][1] = j;
                        combination[n][2] = k;
                        jMerge[n] = score;
                        n++;
                    }
                }
            }
        }
        Sorting so = new Sorting();
        so.heap(jMerge);
        int[][] result = new int[jMerge.length][3];
        for(int i = 0; i < jMerge.length; i++){
            System.arraycopy(combination[so.index[i]], 0 , result[i], 0 , 3);
        }
        return result;
    }


    /*----------------------------------------------------
     *  setNewParameter(int[] combination)
     *  Merges units i and j into i, then splits unit k into j and k.
     *///--------------------------------------------------
    public final void setNewParameter(int[] combination){
        int i = combination[0];
        int j = combination[1];
        int k = combination[2];

        // Weights keep their total: alpha i 0.2, j 0.1 and k 0.4 become i 0.3, k 0.2 and j 0.2,
        // still 0.7.
        alpha[i] += alpha[j];
        // The merged mean and covariance come from harmonicMean with the two units' nBelong
        // weights; i, j and k must be distinct.
        unitD[i] = MathVector.harmonicMean(unitD[i], unitD[j], nBelong[i], nBelong[j]);
        covMx[i] = MathMatrix.harmonicMean(covMx[i], covMx[j], nBelong[i], nBelong[j]);

        alpha[k] /= 2.0;
        alpha[j] = alpha[k];

        double[] tempVec = new double[dim];
        for(int d = 0; d < dim; d++){
            // Each coordinate is offset by a uniform draw in [-1, 1) times that coordinate's
            // standard deviation in unit k.
            tempVec[d]
                = (2.0 * Math.random() - 1.0) * Math.sqrt(covMx[k][d][d]);
        }
        // j starts at k's mean plus one offset, and k then takes an independent offset, so the two
        // move apart.
        System.arraycopy(unitD[k], 0, unitD[j], 0, dim);
        MathVector.add(unitD[j], tempVec);

        for(int d = 0; d < dim; d++){
            tempVec[d]
                = (2.0 * Math.random() - 1.0) * Math.sqrt(covMx[k][d][d]);
        }
        MathVector.add(unitD[k], tempVec);

        // j copies k's covariance before either is scaled, and each is scaled by its own factor in
        // [0, 1); a factor of 0 gives a zero matrix that setMx resets.
        MathMatrix.copy(covMx[k], covMx[j]);
        MathMatrix.scale(covMx[j], Math.random());
        MathMatrix.scale(covMx[k], Math.random());
        // The derived matrices are rebuilt first so the E-step sees the new parameters.
        setMx();
        estimateEM();
    }
}
