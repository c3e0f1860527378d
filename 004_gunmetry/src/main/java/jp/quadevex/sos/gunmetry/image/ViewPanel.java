/*
 * Lays out a radio group that chooses which image ModelImage shows, plus three buttons for loading
 * images and making markers; each control forwards to the model through onAction. After a
 * successful load of the original, the original radio is selected and the new image is broadcast
 * under Mediator's LOAD subject. After a successful cluster load, the cluster radio is selected
 * and the cluster view is set.
 */
package jp.quadevex.sos.gunmetry.image;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jp.quadevex.sos.framework.IAbstraction;
import jp.quadevex.sos.framework.IPresentation;
import jp.quadevex.sos.gunmetry.common.Mediator;

/**
 * Opens the original and cluster images, switches the image shown, and makes markers from the
 * cluster image.
 */
public class ViewPanel extends JPanel implements IPresentation {

	private JButton jButtonOriginal = new JButton("Open original...");
	private JButton jButtonCluster = new JButton("Open cluster...");
	private JButton jButtonMarker = new JButton("Markers from cluster");
	private JRadioButton jRadioOriginal = new JRadioButton("original", true);
	private JRadioButton jRadioGradient = new JRadioButton("gradient");
	private JRadioButton jRadioCluster = new JRadioButton("cluster");
	private ModelImage model;

	public ViewPanel() {
		// Zero rows with three columns means rows are added as needed. The three radios fill the
		// first row and the three buttons the second, in the order they are added.
		setLayout(new GridLayout(0, 3));
		setBorder(BorderFactory.createTitledBorder("Image"));
		ButtonGroup group = new ButtonGroup();
		group.add(jRadioOriginal);
		group.add(jRadioGradient);
		group.add(jRadioCluster);
		add(jRadioOriginal);
		add(jRadioGradient);
		add(jRadioCluster);
		add(jButtonOriginal);
		add(jButtonCluster);
		add(jButtonMarker);
		onAction(jButtonOriginal, new Runnable() {
			public void run() {
				// LOAD carries the new image to the parts that depend on it.
				if (model.loadOriginal()) {
					jRadioOriginal.setSelected(true);
					Mediator.inform(Mediator.Subjects.LOAD, model.getImage());
				}
			}
		});
		onAction(jButtonCluster, new Runnable() {
			public void run() {
				if (model.loadCluster()) {
					jRadioCluster.setSelected(true);
					// Called directly because setSelected fires no action event on the radio, so
					// the radio's own listener does not run.
					model.setCluster();
				}
			}
		});
		onAction(jButtonMarker, new Runnable() {
			public void run() {
				model.setMarker();
			}
		});
		onAction(jRadioOriginal, new Runnable() {
			public void run() {
				model.setOriginal();
			}
		});
		onAction(jRadioGradient, new Runnable() {
			public void run() {
				model.setGradient();
			}
		});
		onAction(jRadioCluster, new Runnable() {
			public void run() {
				model.setCluster();
			}
		});
	}

	/**
	 * Wraps a Runnable as the button's action listener, so each handler ignores the event object.
	 */
	private void onAction(AbstractButton button, final Runnable action) {
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				action.run();
			}
		});
	}

	/**
	 * The handlers read model only when clicked, so this must be called before any button is used.
	 */
	public void setAbstraction(IAbstraction abstraction) {
		model = (ModelImage) abstraction;
	}
}
