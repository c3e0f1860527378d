/*
 * Static helpers for matrices stored as double[rows][cols] or int arrays indexed [y][x]. Methods
 * returning void change their first argument in place, and the others build a new array. inverse
 * copies its input and relies on lu, which factors in place with scaled partial pivoting and
 * records row swaps only in rowOrder. eigenJacobi diagonalizes a symmetric matrix with plane
 * rotations through rotate, and then sorts the results.
 */
package jp.quadevex.sos.lib.math;

public final class MathMatrix{
   /**
    * EPS, TINY and MAX_ITER are used only by eigenJacobi: for its convergence tolerance, for its
    * threshold to skip near-zero elements, and as its cap on sweeps.
    */
   final static double EPS = 1.e-16;
   final static double TINY = 1.e-32;
   final static int MAX_ITER = 30000;

   /**
    * mx1の内容をmx2にコピーする  データは配列の先頭から１行ずつ
    * コピーされる
    */
   public static final void copy(double[][] mx1, double[][] mx2){
      // Each row of mx2 must already be at least as long as the matching row of mx1; values are
      // copied, not row references.
      for(int y=0;y<mx1.length;y++)
         System.arraycopy(mx1[y],0,mx2[y],0,mx1[y].length);
   }
   /**
    * 0クリア
    */
   public static final void clear(double[][] mx){
      // Every row is cleared to the width of row 0, so the matrix is expected to be rectangular.
      for(int y=0;y<mx.length;y++)
         for(int x=0;x<mx[0].length;x++)
            mx[y][x] = 0.;
   }
   /**
    *    alfa
    *         0
    *            alfa
    * mx =          
    *            0
    *               alfa
    */
   public static final void toUnit(double[][] mx, double alfa){
      clear(mx);
      // Needs at least as many columns as rows for the diagonal index to exist.
      for(int y=0;y<mx.length;y++)
         mx[y][y] = alfa;
   }

   public static final int[][] transpose(int[][] mx){
      // A 2×3 input gives a 3×2 result.
      int[][] result = new int[mx[0].length][mx.length];
      for(int y=0;y<mx.length;y++)
         for(int x=0;x<mx[0].length;x++)
            result[x][y] = mx[y][x];
      return result;
   }

   public static final double[][] transpose(double[][] mx){
      double[][] result = new double[mx[0].length][mx.length];
      for(int y=0;y<mx.length;y++)
         for(int x=0;x<mx[0].length;x++)
            result[x][y] = mx[y][x];
      return result;
   }
   /**
    * 2行の行列の行を入れ替えた新しい配列を返す 2行でなければnull
    */
   public static final double[][] exchangeRow(double[][] mx){
      if(mx.length!=2) return null;
      // Only the outer array is new; the returned rows are the same arrays as in mx, which is left
      // unchanged.
      double[][] newMx = new double[2][];
      newMx[1] = mx[0];
      newMx[0] = mx[1];
      return newMx;
   }

   public static final void exchangeRow(int i, int j, double[][] mx){
      // Swaps row references in place, so no element is copied.
      double[] temp = mx[i];
      mx[i] = mx[j];
      mx[j] = temp;
   }

   public static final void add(int[][] mx1, int[][] mx2){
      for(int y=0;y<mx1.length;y++)
         for(int x=0;x<mx1[0].length;x++)
            mx1[y][x] += mx2[y][x];
   }

   public static final void add(double[][] mx1, double[][] mx2){
      for(int y=0;y<mx1.length;y++)
         for(int x=0;x<mx1[0].length;x++)
            mx1[y][x] += mx2[y][x];
   }

   public static final void scale(double[][] mx, double value){
      for(int y=0;y<mx.length;y++)
         for(int x=0;x<mx[0].length;x++)
            mx[y][x] *= value;
   }

   public static final void scaleDivide(int[][] mx, int value){
      for(int y=0;y<mx.length;y++)
         for(int x=0;x<mx[0].length;x++)
            mx[y][x] = (int)Math.round(1.*mx[y][x]/value);
   }

   public static final void scaleDivide(double[][] mx, double value){
      for(int y=0;y<mx.length;y++)
         for(int x=0;x<mx[0].length;x++)
            mx[y][x] /= value;
   }
   /**
    * 加重平均 (mx1 * r1 + mx2 * r2) / (r1 + r2) を返す
    */
   public static final double[][] harmonicMean(double[][] mx1, double[][] mx2,
                                               double r1, double r2){
      double[][] result = new double[mx1.length][mx1[0].length];
      // With r1=3 and r2=1, each element becomes (3·a+b)/4.
      double r = r1+r2;
      for(int y=0;y<mx1.length;y++)
         for(int x=0;x<mx1[0].length;x++)
            result[y][x] = (r1*mx1[y][x]+r2*mx2[y][x])/r;
      return result;
   }
   /**
    * 各要素を約0.9倍から約1.1倍の乱数倍にした行列を返す
    */
   public static final double[][] random(double[][] mx){
      double[][] result = new double[mx.length][mx[0].length];
      for(int y=0;y<mx.length;y++)
         for(int x=0;x<mx[0].length;x++)
            result[y][x] = mx[y][x]*(.2*Math.random()+.9);
      return result;
   }

   public static final double[] multiVecMx(double[] vec, double[][] mx){
      double[] result = new double[vec.length];
      // Row vector times matrix: result[i] is the sum of vec[j]·mx[j][i]. The result has
      // vec.length entries but only mx[0].length are filled, so a square matrix of side vec.length
      // is expected. For example, vec {1,2} with mx {{1,0},{1,1}} gives {3,2}.
      for(int i=0;i<mx[0].length;i++){
         double value = 0.;
         for(int j=0;j<mx.length;j++)
            value += vec[j]*mx[j][i];
         result[i] = value;
      }
      return result;
   }

   public static final double[] multiVecMx(int[] vec, double[][] mx){
      double[] result = new double[vec.length];
      for(int i=0;i<mx[0].length;i++){
         double value = 0.;
         for(int j=0;j<mx.length;j++)
            value += vec[j]*mx[j][i];
         result[i] = value;
      }
      return result;
   }

   public static final int[] multiVecMxI(double[] vec, double[][] mx){
      int[] result = new int[vec.length];
      for(int i=0;i<mx[0].length;i++){
         double value = 0.;
         for(int j=0;j<mx.length;j++)
            value += vec[j]*mx[j][i];
         // Each element is rounded once, after the whole sum is taken in double.
         result[i] = (int)Math.round(value);
      }
      return result;
   }

   public static final int[] multiVecMxI(int[] vec, double[][] mx){
      int[] result = new int[vec.length];
      for(int i=0;i<mx[0].length;i++){
         double value = 0.;
         for(int j=0;j<mx.length;j++)
            value += vec[j]*mx[j][i];
         result[i] = (int)Math.round(value);
      }
      return result;
   }

   public static final double[][] multiple(double[][] mx1, double[][] mx2){
      double[][] result = new double[mx1.length][mx2[0].length];
      for(int y=0;y<result.length;y++)
         for(int x=0;x<result[y].length;x++){
            double value = 0.;
            // The row length of mx1 must equal the row count of mx2. In the int version sums wrap
            // on overflow, as Java int arithmetic does.
            for(int i=0;i<mx1[y].length;i++)
               value += mx1[y][i]*mx2[i][x];
            result[y][x] = value;
         }
      return result;
   }

   public static final int[][] multiple(int[][] mx1, int[][] mx2){
      int[][] result = new int[mx1.length][mx2[0].length];
      for(int y=0;y<result.length;y++)
         for(int x=0;x<result[y].length;x++){
            int value = 0;
            for(int i=0;i<mx1[y].length;i++)
               value += mx1[y][i]*mx2[i][x];
            result[y][x] = value;
         }
      return result;
   }

   public static final int[][] multipleI(int[][] mx1, double[][] mx2){
      int[][] result = new int[mx1.length][mx2[0].length];
      for(int y=0;y<result.length;y++)
         for(int x=0;x<result[y].length;x++){
            double value = 0.;
            for(int i=0;i<mx1[y].length;i++)
               value += mx1[y][i]*mx2[i][x];
            result[y][x] = (int)Math.round(value);
         }
      return result;
   }
   /**
    * 逆行列をiMxに求め、行列式を返す 行列式が0なら0を返す
    */
   public static final double inverse(double[][] originalMx, double[][] iMx){
      double[][] mx = new double[originalMx.length][originalMx[0].length];
      // The work is done on a copy because lu overwrites its argument. Clearing iMx first means a
      // singular input returns 0 with iMx all zero.
      copy(originalMx, mx);
      clear(iMx);
      int i, j;
      int nRow = mx.length;
      int[] rowOrder = new int[nRow];
      double det = lu(mx, rowOrder);//mxをLU分解し行列式を得る
      if(det==0) return 0.;
      // Each column x of the inverse solves L·U·z = P·e_x. The forward pass puts 1 where the
      // physical row rowOrder[y] equals x, and subtracts the unit-lower multipliers already in mx.
      for(int x=0;x<nRow;x++){
         for(int y=0;y<nRow;y++){
            i = rowOrder[y];
            double value = (i==x) ? 1. : 0.;
            for(j=0;j<y;j++)
               value -= mx[i][j]*iMx[j][x];
            iMx[y][x] = value;
         }
         // The back pass runs from the bottom row up, so every iMx[j][x] with j>y is already
         // final, and it divides by the U diagonal stored at mx[rowOrder[y]][y].
         for(int y=nRow-1;y>=0;y--){
            double value = iMx[y][x];
            i = rowOrder[y];
            for(j=y+1;j<nRow;j++)
               value -= mx[i][j]*iMx[j][x];
            iMx[y][x] = value/mx[i][y];
         }
      }
      return det;
   }

   private static final double lu(double[][] mx, int[] rowOrder){
      double pivot;
      int nRow = mx.length;
      double[] weight = new double[nRow];
      //各行の絶対値の最大値を見つける
      for(int y=0;y<nRow;y++){
         rowOrder[y] = y;
         double sentinel = 0.;
         for(int x=0;x<nRow;x++){
            double value = Math.abs(mx[y][x]);
            if(value>sentinel) sentinel = value;
         }
         if(sentinel==0.) return 0.;
         weight[y] = 1./sentinel; //各行の最大値の逆数のベクトル
      }
      double det = 1.;
      int m = nRow;
      for(int y=0;y<nRow;y++){
         double sentinel = -1.;           //y以降の各行について
         // Scaled pivoting compares each candidate against the largest entry in its own row. For
         // rows {2,100} and {1,1}, column 0 scores 0.02 against 1, so the second row is chosen
         // even though its entry is smaller.
         for(int i=y;i<nRow;i++){   //    y列の要素の絶対値をその行の最大値で割った値
            int ii = rowOrder[i];
            double value = Math.abs(mx[ii][y])*weight[ii];
            if(value>sentinel){                  //それが最大のものを見つける
               sentinel = value;
               m = i;
            }
         }
         int iy = rowOrder[m];
         if(m!=y){            //行の交換 だが実際動かさず rowOrderだけ並び替える
            rowOrder[m] = rowOrder[y];
            rowOrder[y] = iy;
            det = -det;       //行を交換すると行列式は符号を変える
         }
         pivot = mx[iy][y];   //対角成分
         det *= pivot;        //対角成分の積が行列式
         if(pivot==0.) return 0.;   //対角成分が0なら行列式は0
         // The rows below the pivot keep their multiplier in column y, which forms L, and have the
         // pivot row's multiple removed from columns right of y, which leaves U in place.
         for(int i=y+1;i<nRow;i++){
            int ii = rowOrder[i];   //ii番目の行について
            mx[ii][y] /= pivot;
            double value = mx[ii][y];
            for(int x=y+1;x<nRow;x++)  //y番目の行の定数倍を引く
               mx[ii][x] -= value*mx[iy][x];
         }
      }
      return det;
   }
   /**
    * ヤコビ法で対称行列aの固有値を対角に降順で、固有ベクトルをwの各行に求める
    * 収束しなければfalseを返す
    */
   public static boolean eigenJacobi(double[][] a, double[][] w){
      int i, j, k;
      int n = a.length;
      double s = 0.;
      // Only the upper triangle of a is ever read or rotated, so the lower triangle keeps whatever
      // the caller passed.
      double offdiag = 0.;
      for(j=0;j<n;j++){
         for(k=0;k<n;k++){
            w[j][k] = 0.; //w[][]を単位行列に
         }
         w[j][j] = 1.;
         //対角成分と非対角成分の二乗和の計算
         s += a[j][j]*a[j][j];
         for(k=j+1;k<n;k++)
            offdiag += a[j][k]*a[j][k];
      }
      // The sum of squares is scaled by EPS² to give the stopping point, so the test is relative
      // to the size of the matrix.
      double tolerance = EPS * EPS * (s/2.+offdiag);
      int iter;
      // Each pass of this loop is one sweep over every pair j<k in the upper triangle.
      for(iter=1;iter<=MAX_ITER;iter++){
         //非対角成分を0に
         offdiag = 0.;
         for(j=0;j<n-1;j++)
            for(k=j+1;k<n;k++)
               if(Math.abs(a[j][k])>=TINY) offdiag += a[j][k]*a[j][k];   //無視する要素は数えない
         if(offdiag<=tolerance) break;                //失敗せず終了（0行列でも）
         for(j=0;j<n-1;j++)
            for(k=j+1;k<n;k++){
               if(Math.abs(a[j][k])<TINY) continue;   //ほぼ0の要素なら無視
               //回転角とそのcos, sinの計算
               double t = (a[k][k]-a[j][j])/(2.*a[j][k]);
               if(t>=0)
                  t = 1./(t+Math.sqrt(t*t+1));
               else
                  t = 1./(t-Math.sqrt(t*t+1));
               double c = 1./Math.sqrt(t*t+1);
               double u = t*c;
               //a[][]を(j,k)面で回転
               t *= a[j][k];
               a[j][j] -= t;
               a[k][k] += t;
               a[j][k]  = 0.;
               // The three ranges keep each index pair in upper-triangle order: (i,j) and (i,k)
               // for i<j, (j,i) and (i,k) for j<i<k, and (j,i) and (k,i) for i>k.
               for(i=0;i<j;i++)
                  rotate(a,i,j,i,k,c,u);
               for(i=j+1;i<k;i++)
                  rotate(a,j,i,i,k,c,u);
               for(i=k+1;i<n;i++)
                  rotate(a,j,i,k,i,c,u);
               // Rows j and k of w are rotated, so the eigenvectors end up as rows. In the 2×2
               // example, row 0 becomes (0.707,−0.707) for the eigenvalue 1.
               for(i=0;i<n;i++)
                  rotate(w,j,i,k,i,c,u);
            }
      }
      // This is reached only when no sweep met the tolerance, so a and w hold partial results.
      if(iter>MAX_ITER) return false;                  //失敗して終了

      //固有値の降順にソートする
      for(i=0;i<n-1;i++){
         k = i;
         double t = a[k][k];
         for(j=i+1;j<n;j++){
            if(a[j][j]>t){
               k = j;
               t = a[k][k];
            }
         }
         a[k][k] = a[i][i];
         a[i][i] = t;
         double[] v = w[k];
         w[k] = w[i];
         w[i] = v;
      }
      return true;
   }

   private static void rotate(double[][] a, int i, int j, int k, int l,
                              double c, double s){
      // Applies a plane rotation with cosine c and sine s to the pair a[i][j] and a[k][l].
      double x = a[i][j];
      double y = a[k][l];
      a[i][j] = x*c-y*s;
      a[k][l] = x*s+y*c;
   }
}
