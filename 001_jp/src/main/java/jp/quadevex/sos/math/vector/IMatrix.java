package jp.quadevex.sos.math.vector;

public interface IMatrix<T> {
	void print();

	void print(String string);

	int getWidth();

	int getHeight();

	VectorDouble getVector(int i);
}
