package jp.quadevex.sos.gunmetry.mask;

import java.awt.Color;
import java.awt.Image;

import jp.quadevex.sos.framework.IAbstraction;
import jp.quadevex.sos.framework.IModel;
import jp.quadevex.sos.gunmetry.common.Mediator;
import jp.quadevex.sos.gunmetry.marker.ModelMarker;
import jp.quadevex.sos.lib.image.LabeledImage;
import jp.quadevex.sos.lib.morphology.connection.NeighborMasked;
import jp.quadevex.sos.pattern.observer.IObserver;

/**
 * The mask colour: pixels of the original image in this colour are left out of the analysis. The
 * mask is set on the image's neighbour whenever the colour changes or an image is loaded.
 */
public class ModelMask implements IModel, IObserver<Image>
{
	private Color color = Color.magenta;
	private ModelMarker modelMarker;

	public ModelMask()
	{
		Mediator.add(Mediator.Subjects.LOAD, this);
	}

	public void setAbstraction(IAbstraction abstraction)
	{
		modelMarker = (ModelMarker) abstraction;
	}

	Color getColor()
	{
		return color;
	}

	void setColor(Color color)
	{
		this.color = color;
		setMask();
	}

	public void update(Image image)
	{
		setMask();
	}

	private void setMask()
	{
		LabeledImage image = modelMarker.getImageInfo();
		if (image == null) return;
		int[] pixels = image.getPixels();
		boolean[] mask = new boolean[pixels.length];
		for (int i = 0; i < pixels.length; i++)
		{
			mask[i] = (pixels[i] & 0xffffff) == (color.getRGB() & 0xffffff);
		}
		NeighborMasked neighbor = new NeighborMasked(image.getWidth(), image.getHeight());
		neighbor.setMask(mask);
		image.setNeighbor(neighbor);
	}
}
