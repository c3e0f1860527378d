/*
 * Lets the user pick the mask colour. A colour canvas edits a new ColorModel seeded from
 * ModelMask's current colour, and every change goes back through setColor, which rebuilds the
 * mask.
 */
package jp.quadevex.sos.gunmetry.mask;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.quadevex.sos.framework.IAbstraction;
import jp.quadevex.sos.framework.IPresentation;
import jp.quadevex.sos.lib.color.ColorModel;
import jp.quadevex.sos.lib.color.JCanvasColor;
import jp.quadevex.sos.pattern.observer.IObserver;

/**
 * Sets the mask colour.
 */
public class ViewPanel extends JPanel implements IPresentation
{
	private JCanvasColor jCanvasColor = new JCanvasColor();
	private ModelMask model;

	public ViewPanel()
	{
		setBorder(BorderFactory.createTitledBorder("Mask"));
		add(new JLabel("color:"));
		add(jCanvasColor);
	}

	public void setAbstraction(IAbstraction abstraction)
	{
		model = (ModelMask) abstraction;
		// This is a separate model seeded from the current colour, so the canvas first shows
		// magenta unless the colour was already changed.
		final ColorModel colorModel = new ColorModel(model.getColor().getRGB());
		jCanvasColor.setModel(colorModel);
		colorModel.addObserver(new IObserver<Object>() {
			public void update(Object arg)
			{
				model.setColor(colorModel.getColor());
			}
		});
	}
}
