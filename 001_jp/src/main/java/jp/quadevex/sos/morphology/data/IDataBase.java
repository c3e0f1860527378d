package jp.quadevex.sos.morphology.data;

/**
 * The class implementing this interface chooses its own type and creates
 * new instances of itself through {@link #getInstance()} and {@link #getInstance(int)}.
 */
public interface IDataBase<T> {
	
	/**
	 * gets a new instance of the same class without data.
	 */
	IDataBase getInstance();

	/**
	 * gets a new instance of the same class holding data of [size] elements.
	 */
	IData getInstance(int size);

	/**
	 * sets the data of this instance.
	 *
	 * @see #get()
	 * @param data the meta data of this
	 */
    void set(T data);

	/**
	 * gets the data of this instance.
	 *
	 * @return the meta data of this
	 */
    T get();

	/**
	 * gets the size of <U>data storing the thing as an element(solely)</U>.<br>
	 * In a case in which the data is picture, [size] would be the number of pixels.<br>
	 * and generally the inherent property.
	 * @return the size of data
	 */
	int size();

	/**
	 * creates the data of this instance with [size] elements.
	 */
	void create(int size);
}
