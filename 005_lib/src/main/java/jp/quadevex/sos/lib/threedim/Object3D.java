package jp.quadevex.sos.lib.threedim;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;

import jp.quadevex.sos.lib.math.MathMatrix;
import jp.quadevex.sos.lib.math.MathVector;
import jp.quadevex.sos.lib.util.MinMaxDouble;

/**
 * 立体物クラス
 * 
 * このクラスの座標の更新は、本クラスで行います。
 *
 */
public class Object3D implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = -1483945178505123097L;

	/** 恒等変換行列 */
	private static final double[][] UNIT_LOCAL_MATRIX = {{1,0,0},{0,1,0},{0,0,1}};
	/** 平行移動値0 */
	private static final double[] NO_OFFSET = {0, 0, 0};
	/** 四次元ベクトル表現のダミー座標（計算用） */
	private static double[] dummyPreVertex = new double[4];
	/** 四次元ベクトル表現のダミー座標（計算用） */
	private static double[] dummyPostVertex = new double[4];
	
	/** 頂点リスト、立体地物を表す頂点だけのリスト */
	protected ArrayList<Vertex> vertices;
	
	/** オブジェクトの中心座標 */
	protected Vertex center;
	
	/** 全ての頂点からの距離が最大の値、境界半径 */
	protected double boundsRadius;

	/** 線色 */
	private Color lineColor;
	
	/** 変換マトリックス */
	private double[][]
		localDummyMatrix = {{1,0,0,0},{0,1,0,0},{0,0,1,0},{0,0,0,1}};
	/** 地物の変換マトリックス(3行×3列) */
	protected double[][]
			localMatrix = {{1,0,0},{0,1,0},{0,0,1}};
	/** 地物オフセット */
	protected double[]
			localOffset = {0,0,0};

	/**
	 * ユーザーインデックス、独自の用途が可能なインデックス値 
	 */
    private int userIndex = -1;
	
	/**
	 * インスタンス生成
	 */
	public Object3D() {
		vertices = new ArrayList<Vertex>();
		center = new Vertex();
		lineColor = Color.black;
	}

	/**
	 * 立体物を指定分平行移動させます。ここでは、移動後に
	 * 自動的に中心座標や境界半径を計算します。
	 * @param dx x座標移動量
	 * @param dy y座標移動量
	 * @param dz z座標移動量
	 * @see #calculateCenter()
	 */
	public void translate(double dx, double dy, double dz) {
		// Only the vertices move; localMatrix and localOffset are left untouched.
		for (int i=0; i<vertices.size(); i++) {
			Vertex v = vertices.get(i);
			v.translate(dx, dy, dz);
		}
		update();
	}

	/**
	 * 立体物を平行移動させます。ここでは、移動後に
	 * 自動的に中心座標や境界半径を計算します。
	 * @param d 座標移動量
	 * @see #calculateCenter()
	 */
	public void translate(double[] d) {
		for (int i=0; i<vertices.size(); i++) {
			Vertex v = vertices.get(i);
			v.translate(d);
		}
		update();
	}

	/**
	 * 重心（各頂点座標の平均）を再計算します。
	 */
	public void calculateCenter() {
		center.reset();

		// 各頂点の中心座標の加算。
		for (int i=0; i<vertices.size(); i++) {
			Vertex v = vertices.get(i);
			center.translate(v.getLocation());
		}
		
		// 各頂点の中心座標の平均。
		double[] centerArray = center.getLocation();
 		// With no vertices this divides by zero, so the result is only meaningful when at least
 		// one vertex exists.
 		centerArray[0] /= vertices.size();
		centerArray[1] /= vertices.size();
		centerArray[2] /= vertices.size();
	}
	
	/**
	 * 頂点情報を更新します。
	 * 各種演算後に呼び出します。
	 */
	protected void update() {
		// The center must be recomputed first, since the radius is measured from it.
		calculateCenter();
		calculateBoundsRadius();
	}
	
	/**
	 * 頂点座標からの境界半径を計算します。
	 */
	private void calculateBoundsRadius() {
		// すべての点とデータの中心点間の距離の二乗
		MinMaxDouble mmd = new MinMaxDouble();
        // Squared distances are compared and one square root is taken at the end, so squares 9 and
        // 16 give a radius of 4.
        for (int i=0; i<vertices.size(); i++) {
			// 比較のため、distanceの呼び出しは2乗でよい
			mmd.compareMax(center.distanceSq(vertices.get(i)) );
        }
        // 境界半径は、中心から、一番離れたデータ点までの距離
        boundsRadius = Math.sqrt(mmd.getValue()); 
	}
	
	/**
	 * 中心座標(x,y,z)の配列を取得します。
	 * @return 配列
	 */
	public double[] getCenterLocation() {
		return center.getLocation();
	}
	
	/**
	 * 変換後の中心座標(x,y,z)の配列を取得します。
	 * @return 配列
	 */
	public double[] getTransformedCenterLocation() {
		return transform(center);
	}

	/**
	 * 境界半径を返します。
	 * @return 境界半径
	 */
	public double getBoundsRadius() {
		return boundsRadius;
	}
	/**
	 * 引数の座標値に最も近い頂点のインデックスを返します。
	 * @param coordinate 座標値
	 * @return 最も近い頂点のインデックス
	 */
	public int getNearestVertexIndex(double[] coordinate) {
		return getNearestVertexIndex(coordinate, 0, vertices.size());
	}

	/**
	 * 引数の座標値に最も近い頂点のインデックスを返します（インデックス指定）。
	 * @param coordinate 座標値
	 *  @param start 検索開始インデックス
 	 *  @param end 検索終了インデックス
	 * @return 最も近い頂点のインデックス
	 */
	public int getNearestVertexIndex(double[] coordinate, int start, int end) {
		MinMaxDouble mmd = new MinMaxDouble();
		for (int i=start; i<end; i++) {
			// Distances are measured to transformed positions, so coordinate must be given in the
			// transformed space. end is exclusive.
			double d =
				MathVector.norm(transform(vertices.get(i)), coordinate);
			mmd.compareMin(d);
		}
		// mmd counts from the first comparison, so start is added back; an empty range stays -1.
		return mmd.getIndex() < 0 ? -1 : start + mmd.getIndex();
	}
	
	/**
	 * 指定インデックスの頂点を削除します。
	 * @param index インデックス（負の場合は何もしません）
	 */
	public final void removeVertex(int index) {
		// A negative index does nothing. An index at or past the size still throws from ArrayList.
		if (index<0) return;
		vertices.remove(index);
		update();
	}
	
	/**
	 * 中間点追加によって、面を細分化します。
	 */
	public void subdivide(){
		// The vertices are treated as a closed loop: A,B,C becomes A,AB,B,BC,C,CA, doubling the
		// count. An empty list throws at the last-vertex lookup. update is not called, so center
		// and boundsRadius keep their earlier values.
		ArrayList<Vertex> newPoints = new ArrayList<>();
		for(int i = 0; i < vertices.size() - 1; i++){
			newPoints.add(vertices.get(i));
			// 平均点を計算し、追加
			Vertex newP = calcMeanPoint(i, i + 1);
			newPoints.add(newP);
		}
		
		newPoints.add(vertices.get(vertices.size() - 1));
		Vertex newP = calcMeanPoint(0, vertices.size() - 1);
		newPoints.add(newP);
		vertices = newPoints;
	}

	/**
	 * 2点間の中点を算出して返します。
	 * 
	 * @param index1 点1インデックス
	 * @param index2 点2インデックス
	 * @return 平均点
	 */
	private Vertex calcMeanPoint(int index1, int index2) {
		Vertex p1 = vertices.get(index1);
		Vertex p2 = vertices.get(index2);
		
		// 座標の平均を中点とする
		double x = (p1.getX() + p2.getX()) / 2;
		double y = (p1.getY() + p2.getY()) / 2;
		double z = (p1.getZ() + p2.getZ()) / 2;
		return new Vertex(x, y, z);
	}
	
	/**
	 * 立体物の地物変換行列・地物オフセットを設定します。
	 * @param mx 変換行列
	 * @param offset オフセット
	 * @see #getTransformedVertexLocation(int)
	 */
	public void setLocalCondition(double[][] mx, double[] offset) {
		// The arrays are kept by reference, so later edits by the caller, scaleLocalMatrix or
		// translateLocalOffset act on them directly. transform sees them only after
		// setLocalMatrix(true, true, ...).
		localMatrix = mx;
		localOffset = offset;
	}

	////
	//// データ取得系
	////
	
	/**
	 * 指定インデックスの頂点を返します。
	 * @param index インデックス
	 * @return 指定インデックスの頂点
	 */
	public Vertex getVertex(int index) {
		return vertices.get(index);
	}
	
	/**
	 * 指定インデックスの座標の配列を返します。
	 * @param index インデックス
	 * @return 指定インデックスの座標の配列
	 */
	public double[] getVertexLocation(int index) {
		return vertices.get(index).getLocation();
	}
	
	/**
	 * 指定インデックスの座標の変換後の配列を返します。
	 * @param index インデックス
	 * @return 指定インデックスの座標の配列
	 */
	public double[] getTransformedVertexLocation(int index) {
		return transform(vertices.get(index));
	}
	
	/**
	 * リストの個数を返します。
	 * @return 頂点リストの個数
	 */
	public int getVertexNumber() {
		return vertices.size();
	}

	/**
	 * 頂点を立体物のリストに追加します
	 * @param v 頂点
	 */
	public void addVertex(Vertex v) {
		// Unlike translate and removeVertex, adding does not call update, so center and
		// boundsRadius are stale until the next update.
		vertices.add(v);
	}
	
	/**
	 * 頂点の座標値を立体物のリストに追加します。
	 * @param coordinates 座標値の配列
	 */
	public void addVertex(double[] coordinates) {
		Vertex newVertex = new Vertex(coordinates);
		vertices.add(newVertex);
	}
	
	/**
	 * x座標の最小値を取得します。
	 * @return x座標最小値
	 */
	public double getMinX() {
		// This uses raw vertex coordinates; the local matrix and offset are not applied.
		MinMaxDouble mmd = new MinMaxDouble();
		for (int i=0; i<vertices.size(); i++) {
			mmd.compareMin(vertices.get(i).getX());
		}
		return mmd.getValue();
	}
	
	/**
	 * y座標の最小値を取得します。
	 * @return y座標最小値
	 */
	public double getMinY() {
		MinMaxDouble mmd = new MinMaxDouble();
		for (int i=0; i<vertices.size(); i++) {
			mmd.compareMin(vertices.get(i).getY());
		}
		return mmd.getValue();
	}
	
	/**
	 * z座標の最小値を取得します。
	 * @return z座標最小値
	 */
	public double getMinZ() {
		MinMaxDouble mmd = new MinMaxDouble();
		for (int i=0; i<vertices.size(); i++) {
			mmd.compareMin(vertices.get(i).getZ());
		}
		return mmd.getValue();
	}
	
	/**
	 * ユーザーインデックスを設定します。（設定可能なインデックス値） 
	 * 
	 * @param value ユーザーインデックス
	 */
	public void setUserIndex(int value) {
		userIndex = value;
	}
	
	/**
	 * ユーザーインデックスを返します。（設定可能なインデックス値） 
	 * 
	 * @return ユーザーインデックス
	 */
	public int getUserIndex() {
		return userIndex;
	}

	/**
	 * 地物を(0,0)位置で拡大縮小します。
	 * @param ratio 拡大率
	 */
	public void scaleLocalMatrix(double ratio) {
		// Only the diagonal entries are multiplied. The result reaches transform after the next
		// setLocalMatrix with useWorldMx true.
		localMatrix[0][0] *= ratio;
		localMatrix[1][1] *= ratio;
		localMatrix[2][2] *= ratio;
	}
 
	/**
	 * 地物を平行移動します。
	 * @param d 移動量の配列
	 */
	public void translateLocalOffset(double[] d) {
		localOffset[0] += d[0];
		localOffset[1] += d[1];
		localOffset[2] += d[2];
	}

	/**
	 * 頂点の座標系を変換します。
	 * @param vertex 変換前の頂点
	 * @return 変換後の頂点座標
	 */
	private double[] transform(Vertex vertex) {
    	double[] v = vertex.getLocation();
    	// The fourth component is 1 so the offset stored in the matrix's fourth row is added.
    	// dummyPreVertex and dummyPostVertex are static and shared by all instances, so calls to
    	// transform must not overlap across threads.
    	dummyPreVertex[3] = 1;
		System.arraycopy( v, 0, dummyPreVertex, 0, 3 );
		MathMatrix.multiple(dummyPreVertex, localDummyMatrix, dummyPostVertex);
		// A fresh array is returned because the scratch arrays are overwritten on the next call.
		double[] transVertex = new double[3];
		System.arraycopy( dummyPostVertex, 0, transVertex, 0, 3 );
		
		return transVertex;
	}
	
	/**
	 * 現在の変換マトリックス(4行×4列)を取得します。
	 * 
	 * @return 変換マトリックス
	 * @see #setLocalMatrix(boolean, boolean, boolean)
	 */
	public double[][] getLocalMatrix() {
		// The live matrix is returned, so edits to it change later transforms.
		return localDummyMatrix;
	}

	/**
	 * 地物の変換行列・オフセットから変換マトリックスを設定します。
	 * @param useWorldMx 地物の変換行列を使う場合true、恒等行列の場合false
	 * @param useWorldOffset 地物オフセットを使う場合true、オフセット無しの場合false
	 * @param originAtCenter 中心座標を原点とする場合true
	 * @see #setLocalCondition(double[][], double[])
	 */
	public void setLocalMatrix(
			boolean useWorldMx, boolean useWorldOffset, boolean originAtCenter) {
		// その時点での地物の変換マトリックスを適用
		double[][] mx;
		if (useWorldMx) {
			mx = localMatrix;
		} else {
			mx = UNIT_LOCAL_MATRIX;
		}
		for (int y=0; y<3; y++) {
			// Only the 3x3 part is copied. The fourth column keeps 0,0,0,1 from its initializer,
			// since nothing writes it.
			System.arraycopy(mx[y], 0, localDummyMatrix[y], 0, 3 );
		}
		
		// 事前に設定したオフセット値のセット。
		double[] offset;
		if (useWorldOffset) {
			// The offset is cloned so that subtracting the center below changes neither
			// localOffset nor the shared NO_OFFSET.
			offset = localOffset.clone();
		} else {
			offset = NO_OFFSET.clone();
		}
		
		if (originAtCenter) {
			// This uses the untransformed center. With the identity matrix and no offset, center
			// (2,1,0) gives offset (-2,-1,0), which moves the center to the origin.
			double[] center = getCenterLocation();
			for (int i=0; i<3; i++) {
				offset[i] -= center[i];
			}
		}
		for (int i=0; i<3; i++) {
			localDummyMatrix[3][i] = offset[i];
		}
	}

	/**
	 * 線色を取得します。
	 * @return 線色
	 */
	public Color getLineColor() {
		return lineColor;
	}

	/**
	 * 線色を設定します。
	 * @param lineColor 線色
	 */
	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

}
