/*
 * Checks that ImageColors.init collects the distinct RGB colours of a pixel array in ascending
 * order. It also keeps a count per colour and each pixel's index into that list.
 */
package jp.quadevex.sos.lib.image;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ImageColorsTest {

	/**
	 * Alpha is ignored: 0xff0000ff and 0x0000ff are one color.
	 */
	@Test
	public void initCountsAndIndexesColors() {
		ImageColors colors = new ImageColors();
		colors.init(new int[]{0xff0000ff, 0x102030, 0x0000ff, 0x00ff00});
		assertArrayEquals(new int[]{0x0000ff, 0x00ff00, 0x102030}, colors.getIntColors());
		assertArrayEquals(new int[]{2, 1, 1}, colors.getHistogram());
		assertArrayEquals(new int[]{0, 2, 0, 1}, colors.getPixelColorTable());
	}
}
