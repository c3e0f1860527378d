/*
 * Saves and restores the colours of the two contour layers in the user's preferences, one key per
 * layer index. When a key has no stored value, the layer's current colour is used as the default.
 */
package jp.quadevex.sos.gunmetry.graphics;

import jp.quadevex.sos.framework.IAbstraction;
import jp.quadevex.sos.gunmetry.common.AbstractPref;

/**
 * The colours of the contour layers.
 */
class Pref extends AbstractPref {

	private static final String[] keys = { "nuclei", "skiz" };
	/**
	 * Give this field no initialiser. setModel runs inside the super constructor, before this
	 * class's field initialisers, and an initialiser would overwrite the value it sets.
	 */
	private ModelGraphics model;

	Pref(IAbstraction model) {
		super(model);
	}

	@Override
	protected void setModel(IAbstraction model) {
		this.model = (ModelGraphics) model;
	}

	@Override
	protected void init() {
		for (int i = 0; i < keys.length; i++) {
			model.getRegion(i).setColor(getColor(keys[i], model.getRegion(i).getColor()));
		}
	}

	public void update(Boolean b) {
		for (int i = 0; i < keys.length; i++) {
			prefs.putInt(keys[i], model.getRegion(i).getColor().getRGB());
		}
	}
}
