package jp.quadevex.sos.morphology;

import jp.quadevex.sos.morphology.data.Elements;

/**
 * <h3>Closing</h3>
 *
 * Closing appears to smooth sections of contours, fusing narrow breaks and long thin gulfs,
 * eliminating small holes, and filling gaps in the contour.
 * Like the dilation and erosion, the opening and closing operations also inhibit translation invariant.
 * <p> In mathematical morphology, the closing of the set(or image) <b>A</b> by the structuring element <b>B</b>
 * is a combination of erosion and dilation.
 * <p>
 * Here, closing is carried out as a dilation followed by an erosion.
 * Equivalently, closing is the complement of the union of all translations of the structuring element
 * that do not overlap the given set (or image).
 * <p>
 * Closing is also a morphological filter.
 * In binary morphology, an alternative formula derives from the fact that union corresponds to logical OR
 * and intersection to logical AND.
 * Look at all translations of the structuring element.
 * If there is no such translation where the structuring element lies entirely outside the image,
 * then closing is accomplished by setting that pixel inside to 0.
 * <br>
 * One of the elementary operations in mathematical morphology.
 *
 * @see jp.quadevex.sos.morphology.connection.AbsNeighbor#getExist(int)
 */
public class Close extends OpenClose {

	/**
	 * Does the dilation and then the erosion.
	 */
	@Override
    public void operate(Elements e) {
		// Dilation runs first, repeated iteration times, and erosion then works on its output.
		// Each step copies its input into a new instance before operating, so the array the caller
		// passed in is not written by these passes.
		dilate(e);
		erode(e);
	}
}
