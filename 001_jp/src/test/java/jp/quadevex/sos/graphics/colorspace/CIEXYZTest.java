package jp.quadevex.sos.graphics.colorspace;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class CIEXYZTest {

	/** toRGB undoes fromRGB, for white and for a mid colour. */
	@Test
	public void roundTripsThroughXYZ() {
		CIEXYZ xyz = new CIEXYZ();
		int[][] colors = {{255, 255, 255}, {128, 64, 200}};
		for(int[] rgb : colors) {
			assertArrayEquals(rgb, xyz.toRGB(xyz.fromRGB(rgb)));
		}
	}
}
