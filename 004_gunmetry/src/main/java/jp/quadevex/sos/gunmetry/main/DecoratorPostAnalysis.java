/*
 * Enables the frame's result menu when POST_ANALYSIS reports true and disables it when the report
 * is false.
 */
package jp.quadevex.sos.gunmetry.main;

import jp.quadevex.sos.gunmetry.common.Mediator;
import jp.quadevex.sos.pattern.observer.IObserver;

public class DecoratorPostAnalysis implements IObserver<Boolean>{

	private ViewFrameMain frame;

	public DecoratorPostAnalysis(ViewFrameMain frame) {
		this.frame = frame;
		Mediator.add(Mediator.Subjects.POST_ANALYSIS,this);
	}

	public void update(Boolean obj) {
		frame.jMenuResult.setEnabled(obj);
	}
}
