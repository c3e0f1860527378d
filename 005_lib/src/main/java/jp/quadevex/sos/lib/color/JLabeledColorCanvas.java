/*
 * Stacks a JCanvasColor below a JLabel in a BorderLayout, with the label centered and holding the
 * placeholder text "jLabel1"; neither part is exposed outside the class.
 */
package jp.quadevex.sos.lib.color;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * JCanvasColorにラベルを付けたパネル
 */
public class JLabeledColorCanvas extends JPanel {
	private JCanvasColor jCanvasColor;

	private JLabel jLabel1;

	public JLabeledColorCanvas() {
		super();
		initComponents();
	}

	private void initComponents() {
		// Create components

		jLabel1 = new JLabel();
		jCanvasColor = new JCanvasColor();
		setLayout(new BorderLayout());

		jLabel1.setText("jLabel1");
		add(jLabel1, BorderLayout.CENTER);
		add(jCanvasColor, BorderLayout.SOUTH);

	}
}
