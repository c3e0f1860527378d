/*
 * Turns the points of an Oval into vertices at z = 0, one per point, in index order, then calls
 * update once all are added.
 */
package jp.quadevex.sos.lib.threedim;

import java.awt.Point;

import jp.quadevex.sos.lib.util.Oval;

/**
 * 3次元円弧クラス。
 * ポリゴンメッシュで定義されるライン。
 *
 */
public class Curve3D extends Object3D
{
	public Curve3D(int n, int radius)
	{
		Oval oval = new Oval(n);
		oval.makeOval(0, 0, radius);
		convertOvalToCurve(oval);
	}
	
	public Curve3D(int n, int rx, int ry)
	{
		// Scales y by ry/rx; for example, rx = 100 and ry = 50 gives a y factor of 0.5.
		double[][] mx = new double[][] { { 1, 0 }, { 0, 1 * ry / (double)rx} };	
		Oval oval = new Oval(n);
		oval.makeOval(0, 0, rx, mx);
		convertOvalToCurve(oval);
	}
	
	private void convertOvalToCurve(Oval oval)
	{
		for (int i = 0; i < oval.getResolution(); i++)
		{
			Point p = oval.getPoint(i);
			Vertex v = new Vertex(p.x, p.y, 0);
			this.vertices.add(v);
		}
		super.update();
	}
}
