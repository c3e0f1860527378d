/*
 * Redraws the given region's contour image when the Mediator's POST_ANALYSIS subject reports true
 * and ignores false. The region must be a RegionContour.
 */
package jp.quadevex.sos.gunmetry.graphics;

import jp.quadevex.sos.gunmetry.common.Mediator;
import jp.quadevex.sos.pattern.observer.IObserver;

public class DecoratorPostAnalysis implements IObserver<Boolean>{

	private RegionContour regionContour;

	public DecoratorPostAnalysis(AbstractRegion region) {
		regionContour = (RegionContour)region;
		Mediator.add(Mediator.Subjects.POST_ANALYSIS,this);
	}

	public void update(Boolean obj) {
		if(obj) regionContour.updateImage();
	}
}
