/*
 * Builds one row for each contour layer: a check box that shows or hides the layer, and a colour
 * swatch bound to the layer's colour model. Both a toggle and a colour change repaint the result
 * canvas.
 */
package jp.quadevex.sos.gunmetry.graphics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import jp.quadevex.sos.framework.IAbstraction;
import jp.quadevex.sos.framework.IPresentation;
import jp.quadevex.sos.lib.color.JCanvasColor;
import jp.quadevex.sos.pattern.observer.IObserver;

/**
 * Shows or hides each contour layer and sets its colour.
 */
public class ViewPanel extends JPanel implements IPresentation {

	private static final String[] names = { "nuclei", "skiz" };
	private ModelGraphics model;

	public ViewPanel() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createTitledBorder("Contour"));
	}

	public void setAbstraction(IAbstraction abstraction) {
		model = (ModelGraphics) abstraction;
		// Index i of names matches layer i of ModelGraphics: 0 is nuclei and 1 is skiz. Keep the
		// two orders the same.
		for (int i = 0; i < names.length; i++) {
			final AbstractRegion region = model.getRegion(i);
			final JCheckBox check = new JCheckBox(names[i], true);
			check.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					region.setVisible(check.isSelected());
					model.repaint();
				}
			});
			JCanvasColor color = new JCanvasColor(region.getColorModel());
			// The layer also observes this colour model and redraws its own image. This second
			// observer only repaints the canvas so the new colour shows.
			region.getColorModel().addObserver(new IObserver<Object>() {
				public void update(Object arg) {
					model.repaint();
				}
			});
			JPanel row = new JPanel();
			row.add(check);
			row.add(color);
			add(row);
		}
	}
}
