/*
 * Builds the main window's layout and its Result menu. On setAbstraction it installs the model's
 * plug-in table and canvas, then registers the canvas with Operation. The two Result items call
 * the model's save methods. The menu starts disabled.
 */
package jp.quadevex.sos.gunmetry.main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import jp.quadevex.sos.framework.IAbstraction;
import jp.quadevex.sos.framework.ViewTopFrame;
import jp.quadevex.sos.gunmetry.common.Operation;
import jp.quadevex.sos.lib.canvas.JObjectCanvas;
import jp.quadevex.sos.lib.io.ExtensionFilter;

/**
 * The main window: the operation buttons on top, the panels of the controls and the table of
 * analysis plug-ins on the left, and the result canvas in the centre. The container fields are
 * found by name through AbstractGunmetryControl.MainContainers.
 */
public class ViewFrameMain extends ViewTopFrame {

	/**
	 * filterImg accepts the five listed image extensions; filterGifPng accepts only gif and png,
	 * for cluster images.
	 */
	public static final ExtensionFilter filterImg = new ExtensionFilter(
			new String[] { "png", "jpg", "jpeg", "gif", "bmp" }, "Image file (png, jpg, gif, bmp)");
	public static final ExtensionFilter filterGifPng = new ExtensionFilter(
			new String[] { "gif", "png" }, "Cluster image (gif, png)");

	/**
	 * These field names must stay equal to the constants of MainContainers; renaming one breaks
	 * the lookup.
	 */
	private JPanel jPanelMain = null;
	private JPanel jPanelOperation = null;
	private JMenuBar jJMenuBar = null;
	/** Enabled by DecoratorPostAnalysis after an analysis. */
	JMenu jMenuResult = null;
	private JTable jTablePlugin = null;
	private ModelMain model;

	public ViewFrameMain() {
		super();
		initialize();
	}

	private void initialize() {
		setTitle("Gunmetry");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		jPanelMain = new JPanel();
		jPanelMain.setLayout(new BoxLayout(jPanelMain, BoxLayout.Y_AXIS));
		// GridBagLayout lets the controls place their operation buttons by column on row 0.
		jPanelOperation = new JPanel(new GridBagLayout());
		jTablePlugin = new JTable();
		JScrollPane jScrollPanePlugin = new JScrollPane(jTablePlugin);
		jScrollPanePlugin.setPreferredSize(new Dimension(220, 100));
		jScrollPanePlugin.setBorder(BorderFactory.createTitledBorder("Analysis plug-ins"));
		JPanel jPanelLeft = new JPanel(new BorderLayout());
		// In NORTH the control panels keep their preferred height, and the plug-in table in CENTER
		// takes the rest of the left column.
		jPanelLeft.add(jPanelMain, BorderLayout.NORTH);
		jPanelLeft.add(jScrollPanePlugin, BorderLayout.CENTER);
		getContentPane().add(jPanelOperation, BorderLayout.NORTH);
		getContentPane().add(jPanelLeft, BorderLayout.WEST);

		jMenuResult = new JMenu("Result");
		jMenuResult.setEnabled(false);
		JMenuItem jMenuItemSaveResult = new JMenuItem("Save result...");
		jMenuItemSaveResult.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// model is read when the item is chosen, so it relies on setAbstraction having run
				// first.
				model.saveResult();
			}
		});
		JMenuItem jMenuItemSaveImage = new JMenuItem("Save image...");
		jMenuItemSaveImage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				model.saveImage();
			}
		});
		jMenuResult.add(jMenuItemSaveResult);
		jMenuResult.add(jMenuItemSaveImage);
		jJMenuBar = new JMenuBar();
		jJMenuBar.add(jMenuResult);
		setJMenuBar(jJMenuBar);
	}

	/**
	 * Shows the model's canvas and plug-in table, then the frame.
	 */
	public void setAbstraction(IAbstraction abstraction) {
		model = (ModelMain) abstraction;
		jTablePlugin.setModel(model.getTableModel());
		JObjectCanvas canvas = model.getCanvas();
		canvas.setSize(512, 512);
		getContentPane().add(canvas, BorderLayout.CENTER);
		// Each call adds Operation's dispatcher to the canvas again, so this must run once per
		// canvas. Without it, mouse events never reach the selected operation.
		Operation.listenTo(canvas);
		// Runs last, so the canvas and table are already in place when the superclass call runs.
		super.setAbstraction(abstraction);
	}
}
