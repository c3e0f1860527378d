package jp.quadevex.sos.morphology;

import jp.quadevex.sos.morphology.data.Elements;

/**
 * <h3>Opening</h3>
 * The opening of the set <b>A</b> (or image) by the structuring element <b>B</b> is a combination of
 * dilation and erosion using the same structuring element.
 * <p>
 * Here, opening is carried out as an erosion followed by a dilation.
 * Equivalently, opening is the union of all translations of the structuring element that fit inside the given set (or inside the object within universe).
 * <p>
 * Opening is also a morphological filter.
 * In binary morphology, an a alternative formulation derives from the fact that union corresponds to logical OR and intersection to logical AND.
 * Look at all translations of the structuring element. If there is a translation where the structuring element lies entirely inside the image,
 * then opening is accomplished by setting that pixel inside to 1.
 *
 * @see jp.quadevex.sos.morphology.connection.AbsNeighbor#getExist(int)
 */
public class Open extends OpenClose {
	/**
	 * Does the erosion and then the dilation.
	 */
	@Override
    public void operate(Elements e) {
		// Erosion runs first, repeated iteration times, and dilation then works on its output.
		// Swapping these two calls would give the same sequence as Close.
		erode(e);
		dilate(e);
	}
}
