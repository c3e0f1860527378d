/*
 * Stores a boolean array as morphology data, where false ranks below true when comparing two
 * positions, and copies single elements into another container's array.
 */
package jp.quadevex.sos.lib.morphology.data;

public class DataBinary implements IData<boolean[]>
{
	/** 格納データ。 */
	private boolean[] array;

	public DataBinary()
	{
	}

	public DataBinary( int length )
	{
		create( length );
	}

	public DataBinary( boolean[] array )
	{
		set( array );
	}

	public void create( int n )
	{
		array = new boolean[n];
	}

	public int size()
	{
		return array.length;
	}

	public boolean isLarger( int index1, int index2 )
	{
		// True only when index1 holds false and index2 holds true; equal values give false.
		if( !array[index1] && array[index2] )
		{
			return true;
		}
		return false;
	}

	public boolean isSmaller( int index1, int index2 )
	{
		if( array[index1] && !array[index2] )
		{
			return true;
		}
		return false;
	}

	public boolean[] get()
	{
		return array;
	}

	public void set( boolean[] array )
	{
		this.array = array;
	}

	public void copy( int indexSource, IDataBase dist, int indexDist )
	{
		// Copies one element; dist must hold a boolean[], else arraycopy throws.
		System.arraycopy( array, indexSource, dist.get(), indexDist, 1 );
	}

	public IDataBase<boolean[]> getInstance()
	{
		return new DataBinary();
	}

	public IData getInstance( int i )
	{
		return new DataBinary( i );
	}
}
