package jp.quadevex.sos.gunmetry.common;

import java.util.EnumMap;

import jp.quadevex.sos.pattern.observer.IObserver;
import jp.quadevex.sos.pattern.observer.ObserverSet;

/**
 * Passes notices between parts of the program that do not know each other.
 */
public class Mediator {

	/**
	 * LOAD carries the loaded Image; READY_TO_ANALYSIS and POST_ANALYSIS carry a Boolean.
	 */
	public enum Subjects {
		LOAD, READY_TO_ANALYSIS, POST_ANALYSIS
	}

	private static EnumMap<Subjects, ObserverSet> observers = new EnumMap<Subjects, ObserverSet>(Subjects.class);

	public static void add(Subjects subject, IObserver<?> observer) {
		if (!observers.containsKey(subject)) {
			observers.put(subject, new ObserverSet());
		}
		observers.get(subject).addObserver(observer);
	}

	@SuppressWarnings("unchecked")
	public static void inform(Subjects subject, Object value) {
		if (observers.containsKey(subject)) {
			observers.get(subject).notify(value);
		}
	}
}
