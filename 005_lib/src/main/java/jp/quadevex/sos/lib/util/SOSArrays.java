package jp.quadevex.sos.lib.util;

/**
 * 配列の変換。
 */
public class SOSArrays {

	/**
	 * result[i] = flag[labels[i]]: each label looks up its flag.
	 */
	public static boolean[] toBoolean(boolean[] flag, int[] labels) {
		boolean[] result = new boolean[labels.length];
		for (int i = 0; i < labels.length; i++) {
			result[i] = flag[labels[i]];
		}
		return result;
	}
}
