/*
 * Byte-backed Vectors; size reads the allocated array's length, so create must run before size or
 * clear.
 */
package jp.quadevex.sos.lib.vectors;

import java.util.Arrays;

public class VectorsByte extends Vectors<byte[]>
{
	private byte[] array;

	@Override
	protected void createArray(int size) {
		array = new byte[size];
	}

	@Override
	public int size() {
		return array.length;
	}

	@Override
	public byte[] getArray() {
		return array;
	}

	@Override
	public void clear() {
		Arrays.fill(array, (byte)0);
	}


}
