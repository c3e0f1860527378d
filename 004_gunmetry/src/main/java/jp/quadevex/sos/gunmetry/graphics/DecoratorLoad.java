package jp.quadevex.sos.gunmetry.graphics;

import java.awt.Image;

import jp.quadevex.sos.gunmetry.common.Mediator;
import jp.quadevex.sos.pattern.observer.IObserver;

/**
 * Sizes a layer to each loaded image, which also clears it.
 */
public class DecoratorLoad implements IObserver<Image> {

	private AbstractRegion region;

	public DecoratorLoad(AbstractRegion region) {
		this.region = region;
		Mediator.add(Mediator.Subjects.LOAD, this);
	}

	public void update(Image image) {
		if (image != null) region.setSize(image.getWidth(null), image.getHeight(null));
	}
}
