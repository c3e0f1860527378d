/*
 * Triangle face storing its three vertex indices in argument order.
 */
package jp.quadevex.sos.lib.threedim;

/**
 * 3角形面
 */
public class Face3 extends Face
{
	public Face3(int i1, int i2, int i3)
	{
		vertexIndex = new int[3];
		vertexIndex[0] = i1;
		vertexIndex[1] = i2;
		vertexIndex[2] = i3;
	}
}
