/*
 * Draws a color model as a small swatch with its "(r,g,b)" text and, on a mouse press, opens a
 * color chooser that writes the picked color back into the model. The canvas registers itself as
 * the model's observer, so any model change, including one made by the chooser, reaches update()
 * and repaints it.
 */
package jp.quadevex.sos.lib.color;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JPanel;

import jp.quadevex.sos.lib.variablePanel.IVariableCanvas;
import jp.quadevex.sos.lib.variablePanel.IVariableModel;

public class JCanvasColor extends JPanel implements IChoosable, IVariableCanvas {
	private static final long serialVersionUID = -7453424644149773201L;
	
	//text and frame color while disabled
	private static final Color	UNENABLE_COLOR	= new Color(156,154,156);

	private ColorModel	colorModel;
	private boolean		choosable;

	private String label;
	
	//==================================================================================
	public JCanvasColor() {
		this(new ColorModel());
	}

	public JCanvasColor(ColorModel model) {
		setPreferredSize(new Dimension(100,15));

		choosable = true;

		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent evt) {
				showJColorChooser();
			}
		});

		setModel(model);
	}

	private void showJColorChooser() {
		// Presses are ignored when the component is disabled or setChoosable(false) was called.
		if (isEnabled() && choosable) {
			Color newColor = JColorChooser.showDialog(this, "Choose color...", colorModel.getColor());
			// showDialog returns null on cancel, which leaves the model untouched; a picked color
			// gets the model's alpha, not the chooser's.
			if (newColor != null) {
				colorModel.setColor(newColor);
			}
		}
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Draws on a copy, disposed below, since Swing still paints the border with g.
		g = g.create();

		if (isEnabled()) {
			g.setColor(Color.black);
		} else {
			g.setColor(UNENABLE_COLOR);
		}
		// Text starts at x = 20, right of the swatch that spans x 0 to 14, with baseline y = 11
		// inside the 15-pixel preferred height.
		g.drawString(colorModel.getColorString(), 20, 11);

		//frame
		g.drawLine(0, 0, 14, 0);
		g.drawLine(0, 0, 0, 14);

		//color swatch
		g.setColor(colorModel.getColor());
		g.fillRect(1, 1, 14, 14);
		
		g.dispose();
	}

	@Override
	public void setChoosable(boolean choosable) {
		this.choosable = choosable;
	}

	//==================================================================================
	//Observer
	@Override
	public void update(Object arg) {
		repaint();
	}
	
	//==================================================================================
	//IVariableCanvas
	@Override
	public String getLabel() {
		return(label);
	}
	@Override
	public void setLabel(String label) {
		this.label = label;
	}
	public ColorModel getModel() {
		return(colorModel);
	}
	
	//==================================================================================
	public Color getColor() {
		return(colorModel.getColor());
	}

	public void setColor(Color color) {
		colorModel.setColor(color);
	}

	//==================================================================================
	@Override
	public void setModel(IVariableModel model) {
		// Any model other than ColorModel causes a ClassCastException; the canvas then listens to
		// this model for repaints.
		this.colorModel = (ColorModel)model;
		colorModel.addObserver(this);
	}
}
