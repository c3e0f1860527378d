package jp.quadevex.sos.morphology.connection;

/**
 * 8近傍・4近傍のhit or missを提供するクラスです。<br>
 * <p>
 * ・mask機能はありません。<br>
 * </p>
 */
public class NeighborSimple extends AbsNeighbor {

	/**
	 * getDir and getExist come straight from the connection, and setMask has no effect.
	 */
	public NeighborSimple(int width, int height) {
		super(width, height);
	}

	/**
	 * マスクは機能しないため常にnullを返します。<br>
	 *
	 * @return null
	 */
	@Override
	public boolean[] getMask() {
		// mask は機能しない。
		return null;
	}

	/**
	 * マスクは機能しないため何もしません。<br>
	 *
	 */
	@Override
	public void setMask(boolean[] b) {
		// mask ためない。
	}
}
