package jp.quadevex.sos.gunmetry.common;

import java.awt.Color;
import java.util.prefs.Preferences;

import jp.quadevex.sos.framework.IAbstraction;
import jp.quadevex.sos.pattern.observer.IObserver;

/**
 * Settings of a model kept in the user's preferences: init reads them into the model, and update,
 * called after each analysis, saves the model's current values.
 */
public abstract class AbstractPref implements IObserver<Boolean> {

	protected Preferences prefs = Preferences.userNodeForPackage(AbstractPref.class);

	public AbstractPref(IAbstraction model) {
		setModel(model);
		init();
		Mediator.add(Mediator.Subjects.POST_ANALYSIS, this);
	}

	protected abstract void setModel(IAbstraction model);

	protected abstract void init();

	protected Color getColor(String key, Color defaultColor) {
		return new Color(prefs.getInt(key, defaultColor.getRGB()), true);
	}
}
