/*
 * Base face type holding vertex indices; getNumber returns the array length.
 */
package jp.quadevex.sos.lib.threedim;

/**
 * 面の基底クラス。
 */
public class Face
{
	protected int[] vertexIndex;

	public int getNumber() { return vertexIndex.length; }
	
	public int[] getVertexIndex() { return vertexIndex; }
}
