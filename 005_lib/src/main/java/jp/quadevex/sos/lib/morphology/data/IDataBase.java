/*
 * Holds one T, filled by create or set; getInstance makes fresh containers.
 */
package jp.quadevex.sos.lib.morphology.data;

public interface IDataBase<T>
{
	IDataBase getInstance();

	IData getInstance( int i );

	void set( T data );

	T get();

	int size();

	void create( int n );
}
