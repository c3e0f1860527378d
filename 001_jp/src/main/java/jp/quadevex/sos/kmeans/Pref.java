package jp.quadevex.sos.kmeans;

import ij.Prefs;

/**
 * Initial colors (packed RGB) and weights of the three clusters, kept in ImageJ's preferences.
 * Changes reach the preferences only through saveItems().
 */
class Pref {
	private static final String KEY = "segmentation.";
	/**
	 * Brown, blue and white: C1 and C2 are the two kinds counted by the index, C3 the background.
	 */
	private static final int[] DEFAULT_COLORS = {0x8b5a2b, 0x3c50a0, 0xffffff};
	private static final double DEFAULT_WEIGHT = 1.0;

	private final int[] colors = new int[DEFAULT_COLORS.length];
	private final double[] weights = new double[DEFAULT_COLORS.length];

	Pref() {
		for(int i=0; i<colors.length; i++) {
			colors[i] = (int) Prefs.get(KEY + "color" + i, DEFAULT_COLORS[i]);
			weights[i] = Prefs.get(KEY + "weight" + i, DEFAULT_WEIGHT);
		}
	}

	int getColor(int i) {
		return colors[i];
	}

	double getWeight(int i) {
		return weights[i];
	}

	void setColor(int i, int color) {
		colors[i] = color;
	}

	void setWeight(int i, double weight) {
		weights[i] = weight;
	}

	void saveItems() {
		for(int i=0; i<colors.length; i++) {
			Prefs.set(KEY + "color" + i, colors[i]);
			Prefs.set(KEY + "weight" + i, weights[i]);
		}
		Prefs.savePreferences();
	}
}
