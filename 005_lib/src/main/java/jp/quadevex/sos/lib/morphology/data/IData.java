/*
 * Indexed data that compares two positions and copies one element elsewhere.
 */
package jp.quadevex.sos.lib.morphology.data;

public interface IData<T> extends IDataBase<T>
{
	boolean isLarger( int index1, int index2 );

	boolean isSmaller( int index1, int index2 );

	void copy( int indexSource, IDataBase dist, int indexDist );
}
