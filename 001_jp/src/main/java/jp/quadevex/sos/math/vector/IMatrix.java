/*
 * A matrix read through its width, height and an indexed VectorDouble, with printing.
 */
package jp.quadevex.sos.math.vector;

public interface IMatrix<T> {
	void print();

	void print(String title);

	int getWidth();

	int getHeight();

	VectorDouble getVector(int i);
}
