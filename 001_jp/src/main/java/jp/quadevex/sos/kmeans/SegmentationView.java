/*
 * Shows a Swing window for a three-cluster color segmentation and passes the user's settings to a
 * SegmentationModel that runs on a background thread. The user sets three initial colors and
 * weights, then starts a run with START, NEXT or PREV. The view reacts to model events through its
 * annotated observer methods: init loads the inputs, updateMeans shows the final cluster colors
 * and redraws the distribution image, and endSection prints the index and re-enables the controls.
 * A ColorDistribution holds the teachers, means and input colors and draws the image shown in the
 * canvas. Pref supplies and stores the default colors and weights. setup must be called before any
 * control that uses the model is touched, because the model field stays null until then.
 */
package jp.quadevex.sos.kmeans;

import ij.ImagePlus;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.HashSet;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

import jp.quadevex.sos.graphics.canvas.JImageCanvas;
import jp.quadevex.sos.pattern.gui.color.JCanvasColor;
import jp.quadevex.sos.pattern.observer.IObserver;
import jp.quadevex.sunday.annotation.SundayDirect;
import jp.quadevex.sunday.annotation.SundayObserver;

public class SegmentationView implements IObserver {
	/**
	 * Injected by setup; every listener that calls model assumes setup has already run.
	 */
	private SegmentationModel model;
	/**
	 * Owns the teacher colors, the means of each run and the input colors, and draws the image
	 * shown in jImageCanvas.
	 */
	private ColorDistribution distribution;
	/**
	 * Source of the default colors and weights used at construction and by the reset buttons;
	 * saveSettings writes the current values back into it.
	 */
	private Pref pref;
	/**
	 * Cleared by the key handler while an arrow key moves the distribution, so that update() only
	 * redraws and does not push the canvas colors back as teachers.
	 */
	private boolean needCalculation = true;
	
	//  @jve:decl-index=0:visual-constraint="10,10"
	private JFrame jFrame = null;
	private JPanel jContentPane = null;
	private JButton jButtonStart = null;
	private JPanel jPanel = null;
	private JCanvasColor jCanvasColor1 = null;
	private JSpinner jSpinnerWeight1 = null;
	private JSpinner jSpinnerWeight2 = null;
	private JCanvasColor jCanvasColor2 = null;
	private JLabel jLabel01 = null;
	private JLabel jLabel02 = null;
	private JCanvasColor jCanvasColor3 = null;
	private JSpinner jSpinnerWeight3 = null;
	private JPanel jPanel1 = null;
	private JTextField jTextFieldResult = null;
	private JButton jButtonResetWeight = null;
	private JButton jButtonResetColor = null;
	private JButton jButtonSave = null;
	private JCanvasColor jCanvasColorFinal1 = null;
	private JCanvasColor jCanvasColorFinal2 = null;
	private JCanvasColor jCanvasColorFinal3 = null;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel11 = null;
	private JLabel jLabel12 = null;
	private JButton jButton1 = null;
	private JRadioButton jRadioColorOriginal = null;
	private JRadioButton jRadioColorCluster = null;
	private JLabel jLabel3 = null;
	private JLabel jLabel5 = null;
	private JLabel jLabel6 = null;
	private JRadioButton jRadioKMeans = null;
	private JRadioButton jRadioEMGaussian = null;
	private JButton jButtonNext = null;
	/**
	 * The controls disabled by startThread while a run is in progress and enabled again by
	 * endSection.
	 */
	private HashSet<JComponent> autoEnabler;
	private JCheckBox jCheckBoxSmooth = null;
	private JLabel jLabel4 = null;
	private JButton jButton = null;
	private JCheckBox jCheckBoxLimited = null;
	private JRadioButton jRadioLa = null;
	private JRadioButton jRadioLb = null;
	private JRadioButton jRadioAb = null;
	private JRadioButton jRadioButtonC1 = null;
	private JRadioButton jRadioButtonC2 = null;
	private JRadioButton jRadioButtonC3 = null;
	/**
	 * The three initial-color canvases in teacher order, so index i here matches teacher index i
	 * in the distribution and in pref.
	 */
	private JCanvasColor[] canvasInitColors;
	private JLabel jLabel7 = null;
	private JPanel jPanel2 = null;
	private JLabel jLabel8 = null;
	private JRadioButton jRadioInitial = null;
	private JRadioButton jRadioFinal = null;
	private JImageCanvas jImageCanvas = null;
	private JButton jButton2 = null;
	private JButton jButtonPrev = null;
	private JCheckBox jCheckBoxVisible = null;
	private JPanel jPanel3 = null;
	/**
	 * This is the default constructor
	 */
	public SegmentationView() {
		super();
		// Created before the frame because listeners and update() draw through it.
		distribution = new ColorDistribution();
		// Builds the whole component tree through the lazy getters, which assigns every component
		// field used in the rest of the constructor.
		getJFrame();
		pref = new Pref();
		canvasInitColors = new JCanvasColor[3];
		canvasInitColors[0] = jCanvasColor1;
		canvasInitColors[1] = jCanvasColor2;
		canvasInitColors[2] = jCanvasColor3;
		// Each initial canvas starts with its saved color and reports later color changes to
		// update(), which turns them into teachers.
		for(int i=0; i<canvasInitColors.length; i++) {
			canvasInitColors[i].setColor(pref.getColor(i));
			canvasInitColors[i].addObserver(this);
		}
		// The weight spinners get double-based models here, ranging from 0.01 to 100 in steps of
		// 0.1, so getValue returns a Double and the casts in startThread and saveSettings hold; an
		// integer-based model would make those casts fail.
		jSpinnerWeight1.setModel(new SpinnerNumberModel(pref.getWeight(0), 0.01, 100.0, 0.1));
		jSpinnerWeight2.setModel(new SpinnerNumberModel(pref.getWeight(1), 0.01, 100.0, 0.1));
		jSpinnerWeight3.setModel(new SpinnerNumberModel(pref.getWeight(2), 0.01, 100.0, 0.1));
		// Each call makes its buttons mutually exclusive: cluster or original coloring, k-Means or
		// EM, view La, Lb or ab, active teacher C1 to C3, and drawing the initial or final colors.
		setButtonGroup(jRadioColorCluster, jRadioColorOriginal);
		setButtonGroup(jRadioKMeans, jRadioEMGaussian);
		setButtonGroup(jRadioLa, jRadioLb, jRadioAb);
		setButtonGroup(jRadioButtonC1, jRadioButtonC2, jRadioButtonC3);
		setButtonGroup(jRadioInitial, jRadioFinal);
		autoEnabler = new HashSet<JComponent>();
		autoEnabler.add(jButtonStart);
		autoEnabler.add(jButtonNext);
		autoEnabler.add(jButtonPrev);
		autoEnabler.add(jRadioKMeans);
		autoEnabler.add(jRadioEMGaussian);
		autoEnabler.add(jCheckBoxSmooth);
		autoEnabler.add(jCheckBoxLimited);
		// Sized and shown before the image is attached and drawn, so the canvas already has its
		// layout size.
		jFrame.pack();
		jFrame.setVisible(true);
		// The canvas shows the distribution's image; drawImage later redraws the distribution and
		// repaints this canvas.
		jImageCanvas.setImage(distribution.getImage());
		jImageCanvas.getImageTransform().setFullSrc();
		// Pushes the saved initial colors into the distribution as teachers and draws the first
		// image; this needs canvasInitColors filled in first.
		update(null);
		// arrow keys move the distribution view; teachers are not recalculated meanwhile
		KeyboardFocusManager keyboardManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		// The post-processor is registered on the global focus manager, so arrow presses in any
		// focused window of the application move the distribution, not only presses in this frame.
		keyboardManager.addKeyEventPostProcessor(new KeyEventPostProcessor() {
			public boolean postProcessKeyEvent(KeyEvent evt) {
				if(evt.getID()==KeyEvent.KEY_PRESSED) {
					final int keyCode = evt.getKeyCode();
					// Any key press clears the flag and sets it again afterwards; keys other than
					// the four arrows only toggle it.
					needCalculation = false;
					if (keyCode==KeyEvent.VK_UP) {
						distribution.increaseY();
					} else if (keyCode==KeyEvent.VK_DOWN) {
						distribution.decreaseY();
					} else if (keyCode==KeyEvent.VK_RIGHT) {
						distribution.increaseX();
					} else if (keyCode==KeyEvent.VK_LEFT) {
						distribution.decreaseX();
					}
					needCalculation = true;
				}
				// Returning false lets any other post-processors still see the event.
				return false;
			}
		});
	}
	
	/**
	 * The ButtonGroup is kept only in a local variable; each button's model holds a reference to
	 * its group, so the group stays in effect.
	 */
	private void setButtonGroup(final AbstractButton... buttons) {
		final ButtonGroup bg = new ButtonGroup();
		for(final AbstractButton button:buttons) {
			bg.add(button);
		}
	}
	
	/**
	 * Gives the model the direction string, the current teachers and the three spinner weights,
	 * clears the old means and result, disables the run controls, and starts the model as a
	 * Runnable on a new thread. The settings are handed over before start, so the run sees them.
	 * Only endSection turns the controls back on. Calling this before setup fails because model is
	 * still null.
	 */
	private void startThread(final String next) {
		model.setNext(next);
		model.setTeachers(distribution.getTeachers());
		final double[] w = new double[3];
		w[0] = (Double) jSpinnerWeight1.getValue();
		w[1] = (Double) jSpinnerWeight2.getValue();
		w[2] = (Double) jSpinnerWeight3.getValue();
		model.setWeights(w);
		// The means shown earlier are dropped so that updateMeans adds only the means of the new
		// run.
		distribution.clearMeans();
		jTextFieldResult.setText("");
		setAutoEnabler(false);
		final Thread thread = new Thread(model);
		thread.start();
	}
	
	/**
	 * Called on the model's init event; passes the model's inputs to the distribution so it has
	 * points to draw.
	 */
	@SundayObserver("SegmentationModel#init")
	public void init() {
		distribution.setInputs(model.getInputs());
	}
	
	/**
	 * Called when the distribution moves a teacher; copies the moved teacher's color into the
	 * initial canvas with the same index, so the canvases follow the arrow-key edits.
	 */
	@SundayObserver("ColorDistribution#moveTeacher")
	public void updateInitColor() {
		final ColoredVector change = distribution.getChangedTeacher();
		canvasInitColors[distribution.getOperatingTeacher()].setColor(change.getColor());
	}
	
	/**
	 * Turns every component in autoEnabler on or off together; called with false when a run starts
	 * and with true by endSection.
	 */
	private void setAutoEnabler(final boolean enabled) {
		for(final JComponent jc:autoEnabler) {
			jc.setEnabled(enabled);
		}
	}
	
	/**
	 * Must be called before the user touches START, NEXT, PREV or any option forwarded to the
	 * model.
	 */
	@SundayDirect
	public void setup(final SegmentationModel model) {
		this.model = model;
	}
	
	/**
	 * Called on each model update. It reads the means and expects at least three of them. It shows
	 * them as the final colors, adds them to the distribution's means and redraws.
	 */
	@SundayObserver("SegmentationModel#update")
	public void updateMeans() {
		final ColoredVector[] means = model.getMeans();
		jCanvasColorFinal1.setColor(means[0].getColor());
		jCanvasColorFinal2.setColor(means[1].getColor());
		jCanvasColorFinal3.setColor(means[2].getColor());
		distribution.addMean(means);
		// Cluster mode colors each input with the model's labeled color; null is the same value
		// the "original" radio passes, so both paths set the distribution the same way.
		if(jRadioColorCluster.isSelected()) {
			distribution.setInputColors(model.getLabeledColor());
		} else {
			distribution.setInputColors(null);
		}
		drawImage();
	}
	
	/**
	 * Does nothing while "visible" is unchecked, so a hidden distribution is not redrawn until the
	 * box is checked again, which calls this method.
	 */
	private void drawImage() {
		if(jCheckBoxVisible.isSelected()) {
			distribution.draw();
			jImageCanvas.repaint();
		}
	}
	
	/**
	 * Called on the model's run event at the end of a run. It rounds the index to one decimal:
	 * 37.46 becomes 374.6, rounds to 375 and is shown as "37.5 %". It then re-enables the run
	 * controls.
	 */
	@SundayObserver("SegmentationModel#run")
	public void endSection() {
		final double scale = 10.0;
		final double index = Math.round(model.getIndex()*scale)/scale;
		jTextFieldResult.setText(index+" %");
		setAutoEnabler(true);
	}
	
	/**
	 * Restores the three spinners to the weights currently held in pref, which are the saved
	 * values or the defaults.
	 */
	protected void resetWeights() {
		jSpinnerWeight1.setValue(pref.getWeight(0));
		jSpinnerWeight2.setValue(pref.getWeight(1));
		jSpinnerWeight3.setValue(pref.getWeight(2));
	}
	
	/**
	 * Restores the initial canvases to the colors in pref; the canvases report these changes to
	 * update(), which turns them back into teachers.
	 */
	protected void resetColors() {
		jCanvasColor1.setColor(pref.getColor(0));
		jCanvasColor2.setColor(pref.getColor(1));
		jCanvasColor3.setColor(pref.getColor(2));
	}
	
	/**
	 * Writes the current colors as RGB ints and the current weights into pref, then saves them all
	 * at once; the values are persisted only when saveItems runs at the end.
	 */
	protected void saveSettings() {
		pref.setColor(0, jCanvasColor1.getColor().getRGB());
		pref.setColor(1, jCanvasColor2.getColor().getRGB());
		pref.setColor(2, jCanvasColor3.getColor().getRGB());
		pref.setWeight(0, (Double)jSpinnerWeight1.getValue());
		pref.setWeight(1, (Double)jSpinnerWeight2.getValue());
		pref.setWeight(2, (Double)jSpinnerWeight3.getValue());
		pref.saveItems();
	}
	
	/**
	 * Copies the last final cluster colors into the initial canvases, so the next run starts from
	 * where the previous one ended.
	 */
	protected void finalToInit() {
		jCanvasColor1.setColor(jCanvasColorFinal1.getColor());
		jCanvasColor2.setColor(jCanvasColorFinal2.getColor());
		jCanvasColor3.setColor(jCanvasColorFinal3.getColor());
	}
	
	/**
	 * Called by the initial-color canvases and once at construction. Each canvas color becomes an
	 * RGB int in canvas order, for example C1, C2, C3 giving three ints, and these are set as
	 * teachers. The teachers are skipped while an arrow key is being handled. The image is always
	 * redrawn.
	 */
	@Override
	public void update(final Object changed) {
		if(needCalculation) {
			final int[] colors = new int[canvasInitColors.length];
			for(int i=0; i<colors.length; i++) {
				colors[i] = canvasInitColors[i].getColor().getRGB();
			}
			distribution.setTeachers(colors);
		}
		drawImage();
	}
	
	/**
	 * This method initializes jFrame	
	 * 	
	 * @return javax.swing.JFrame	
	 */
	private JFrame getJFrame() {
		// Lazy creation: the first call builds the frame and, through getJContentPane, every child
		// component.
		if (jFrame == null) {
			jFrame = new JFrame();
			jFrame.setTitle("Segmentation_");
			jFrame.setContentPane(getJContentPane());
		}
		return jFrame;
	}

	/**
	 * This method initializes jContentPane	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJContentPane() {
		// Settings panel in row 0, result panel in row 1, and the distribution canvas spanning two
		// rows.
		if (jContentPane == null) {
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridheight = 2;
			java.awt.GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.ipadx = 94;
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.gridy = 1;
			java.awt.GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.ipadx = 13;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.gridy = 0;
			jContentPane = new JPanel();
			jContentPane.setLayout(new GridBagLayout());
			jContentPane.add(getJPanel(), gridBagConstraints);
			jContentPane.add(getJPanel1(), gridBagConstraints2);
			jContentPane.add(getJImageCanvas(), gridBagConstraints4);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jButtonStart	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonStart() {
		// START runs the model with an empty direction string, unlike NEXT and PREV.
		if (jButtonStart == null) {
			jButtonStart = new JButton();
			jButtonStart.setText("START");
			jButtonStart.setPreferredSize(new Dimension(200, 26));
			jButtonStart.setForeground(Color.red);
			jButtonStart.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(final java.awt.event.ActionEvent e) {    
					startThread("");
				}
			});
		}
		return jButtonStart;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		// Settings grid: column 0 holds "Active" and the C1 to C3 radios in rows 2 to 4. Column 2
		// holds the initial colors, column 3 the weights, column 5 the "<" button spanning rows 2
		// to 4, column 6 the ">>" arrows and column 7 the final colors. Row 5 holds the reset,
		// save and limited controls.
		if (jPanel == null) {
			GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
			gridBagConstraints24.gridx = 0;
			gridBagConstraints24.gridy = 1;
			jLabel7 = new JLabel();
			jLabel7.setText("Active");
			GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
			gridBagConstraints23.gridx = 0;
			gridBagConstraints23.anchor = GridBagConstraints.EAST;
			gridBagConstraints23.gridy = 4;
			GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
			gridBagConstraints22.gridx = 0;
			gridBagConstraints22.anchor = GridBagConstraints.EAST;
			gridBagConstraints22.gridy = 3;
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 0;
			gridBagConstraints21.anchor = GridBagConstraints.EAST;
			gridBagConstraints21.gridy = 2;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 6;
			gridBagConstraints11.gridwidth = 2;
			gridBagConstraints11.gridy = 5;
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 5;
			gridBagConstraints10.gridheight = 3;
			gridBagConstraints10.fill = GridBagConstraints.VERTICAL;
			gridBagConstraints10.gridwidth = 1;
			gridBagConstraints10.insets = new Insets(10, 0, 10, 0);
			gridBagConstraints10.gridy = 2;
			GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
			gridBagConstraints31.gridx = 6;
			gridBagConstraints31.insets = new Insets(0, 10, 0, 5);
			gridBagConstraints31.gridy = 4;
			jLabel12 = new JLabel();
			jLabel12.setText(">>");
			GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
			gridBagConstraints30.gridx = 6;
			gridBagConstraints30.insets = new Insets(0, 10, 0, 5);
			gridBagConstraints30.gridy = 3;
			jLabel11 = new JLabel();
			jLabel11.setText(">>");
			GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
			gridBagConstraints29.gridx = 6;
			gridBagConstraints29.insets = new Insets(0, 10, 0, 5);
			gridBagConstraints29.gridy = 2;
			jLabel1 = new JLabel();
			jLabel1.setText(">>");
			GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
			gridBagConstraints28.gridx = 7;
			gridBagConstraints28.gridy = 1;
			jLabel = new JLabel();
			jLabel.setText("Final");
			GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
			gridBagConstraints27.gridx = 7;
			gridBagConstraints27.gridy = 4;
			GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
			gridBagConstraints26.gridx = 7;
			gridBagConstraints26.gridy = 3;
			GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
			gridBagConstraints25.gridx = 7;
			gridBagConstraints25.gridy = 2;
			java.awt.GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 5;
			gridBagConstraints9.gridwidth = 2;
			gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints9.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints9.gridy = 5;
			java.awt.GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 2;
			gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints8.gridwidth = 1;
			gridBagConstraints8.insets = new Insets(0, 5, 0, 5);
			gridBagConstraints8.gridy = 5;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 2;
			gridBagConstraints7.gridy = 5;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridy = 1;
			gridBagConstraints6.gridx = 2;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 3;
			gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints5.insets = new Insets(0, 1, 0, 1);
			gridBagConstraints5.gridy = 4;
			java.awt.GridBagConstraints gridBagConstraints43 = new GridBagConstraints();
			gridBagConstraints43.gridx = 2;
			gridBagConstraints43.gridy = 4;
			GridBagConstraints gridBagConstraints42 = new GridBagConstraints();
			gridBagConstraints42.gridx = 3;
			gridBagConstraints42.gridy = 1;
			GridBagConstraints gridBagConstraints41 = new GridBagConstraints();
			gridBagConstraints41.gridx = 2;
			gridBagConstraints41.gridy = 3;
			GridBagConstraints gridBagConstraints5a = new GridBagConstraints();
			gridBagConstraints5a.gridx = 3;
			gridBagConstraints5a.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints5a.insets = new Insets(0,1,0,1);
			gridBagConstraints5a.gridy = 3;
			GridBagConstraints gridBagConstraints5b = new GridBagConstraints();
			gridBagConstraints5b.gridx = 3;
			gridBagConstraints5b.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints5b.insets = new Insets(0,1,0,1);
			gridBagConstraints5b.gridy = 2;
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.gridx = 2;
			gridBagConstraints13.gridy = 2;
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.gridx = 3;
			gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints14.insets = new Insets(0,5,0,5);
			gridBagConstraints14.gridy = 5;
			jLabel02 = new JLabel();
			jLabel02.setText("Weight");
			jLabel01 = new JLabel();
			jLabel01.setText("Initial");
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.setBorder(BorderFactory.createTitledBorder(null, "Settings", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			jPanel.add(jLabel01, gridBagConstraints6);
			jPanel.add(jLabel02, gridBagConstraints42);
			jPanel.add(jLabel, gridBagConstraints28);
			jPanel.add(getJCanvasColor1(), gridBagConstraints13);
			jPanel.add(getJCanvasColor2(), gridBagConstraints41);
			jPanel.add(getJCanvasColor3(), gridBagConstraints43);
			jPanel.add(getJButtonResetColor(), gridBagConstraints8);
			jPanel.add(getJSpinnerWeight1(), gridBagConstraints5b);
			jPanel.add(getJSpinnerWeight2(), gridBagConstraints5a);
			jPanel.add(getJSpinnerWeight3(), gridBagConstraints5);
			jPanel.add(getJButtonResetWeight(), gridBagConstraints14);
			jPanel.add(getJButton1(), gridBagConstraints9);
			jPanel.add(getJCanvasColorFinal1(), gridBagConstraints25);
			jPanel.add(getJCanvasColorFinal2(), gridBagConstraints26);
			jPanel.add(getJCanvasColorFinal3(), gridBagConstraints27);
			jPanel.add(jLabel1, gridBagConstraints29);
			jPanel.add(jLabel11, gridBagConstraints30);
			jPanel.add(jLabel12, gridBagConstraints31);
			jPanel.add(getJButton12(), gridBagConstraints10);
			jPanel.add(getJCheckBoxLimited(), gridBagConstraints11);
			jPanel.add(getJRadioButtonC1(), gridBagConstraints21);
			jPanel.add(getJRadioButtonC2(), gridBagConstraints22);
			jPanel.add(getJRadioButtonC3(), gridBagConstraints23);
			jPanel.add(jLabel7, gridBagConstraints24);
		}
		return jPanel;
	}

	/**
	 * This method initializes jCanvasColor1	
	 * 	
	 * @return jp.quadevex.sos.pattern.gui.color.JCanvasColor	
	 */
	private JCanvasColor getJCanvasColor1() {
		// Plain canvas; its color and observer are set in the constructor once the tree is built.
		if (jCanvasColor1 == null) {
			jCanvasColor1 = new JCanvasColor();
		}
		return jCanvasColor1;
	}

	/**
	 * This method initializes jSpinnerWeight1	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getJSpinnerWeight1() {
		// Created with the default model; the constructor replaces it with the double-based
		// SpinnerNumberModel that the casts rely on.
		if(this.jSpinnerWeight1 == null) {
			jSpinnerWeight1 = new JSpinner();
		}
		return jSpinnerWeight1;
	}

	/**
	 * This method initializes jSpinnerWeight2	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getJSpinnerWeight2() {
		if(jSpinnerWeight2 == null) {
			jSpinnerWeight2 = new JSpinner();
		}
		return jSpinnerWeight2;
	}

	/**
	 * This method initializes jCanvasColor2	
	 * 	
	 * @return jp.quadevex.sos.pattern.gui.color.JCanvasColor	
	 */
	private JCanvasColor getJCanvasColor2() {
		if (jCanvasColor2 == null) {
			jCanvasColor2 = new JCanvasColor();
		}
		return jCanvasColor2;
	}

	/**
	 * This method initializes jCanvasColor3	
	 * 	
	 * @return jp.quadevex.sos.pattern.gui.color.JCanvasColor	
	 */
	private JCanvasColor getJCanvasColor3() {
		if(this.jCanvasColor3 == null) {
			jCanvasColor3 = new JCanvasColor();
		}
		return jCanvasColor3;
	}

	/**
	 * This method initializes jSpinnerWeight3	
	 * 	
	 * @return javax.swing.JSpinner	
	 */
	private JSpinner getJSpinnerWeight3() {
		if(jSpinnerWeight3 == null) {
			jSpinnerWeight3 = new JSpinner();
		}
		return jSpinnerWeight3;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		// Result grid by row: 0 smoothing, 1 algorithm, 2 the distribution visibility and export,
		// 3 cluster or original coloring, 4 the La/Lb/ab view panel, 5 the initial or final image
		// colors, 6 the index and its text export, 7 the PREV/START/NEXT panel.
		if (jPanel1 == null) {
			GridBagConstraints gridBagConstraints47 = new GridBagConstraints();
			gridBagConstraints47.gridx = 0;
			gridBagConstraints47.gridwidth = 3;
			gridBagConstraints47.gridy = 7;
			GridBagConstraints gridBagConstraints46 = new GridBagConstraints();
			gridBagConstraints46.gridx = 1;
			gridBagConstraints46.anchor = GridBagConstraints.WEST;
			gridBagConstraints46.insets = new Insets(0, 20, 0, 0);
			gridBagConstraints46.gridy = 2;
			GridBagConstraints gridBagConstraints45 = new GridBagConstraints();
			gridBagConstraints45.gridx = 2;
			gridBagConstraints45.anchor = GridBagConstraints.EAST;
			gridBagConstraints45.gridy = 2;
			GridBagConstraints gridBagConstraints44 = new GridBagConstraints();
			gridBagConstraints44.gridx = 2;
			gridBagConstraints44.anchor = GridBagConstraints.WEST;
			gridBagConstraints44.insets = new Insets(0, 20, 0, 0);
			gridBagConstraints44.gridy = 5;
			GridBagConstraints gridBagConstraints40 = new GridBagConstraints();
			gridBagConstraints40.gridx = 1;
			gridBagConstraints40.anchor = GridBagConstraints.WEST;
			gridBagConstraints40.insets = new Insets(0, 20, 0, 0);
			gridBagConstraints40.gridy = 5;
			GridBagConstraints gridBagConstraints39 = new GridBagConstraints();
			gridBagConstraints39.gridx = 0;
			gridBagConstraints39.anchor = GridBagConstraints.EAST;
			gridBagConstraints39.gridy = 5;
			jLabel8 = new JLabel();
			jLabel8.setText("Image colors:");
			GridBagConstraints gridBagConstraints38 = new GridBagConstraints();
			gridBagConstraints38.gridx = 1;
			gridBagConstraints38.insets = new Insets(0, 20, 0, 0);
			gridBagConstraints38.gridwidth = 2;
			gridBagConstraints38.anchor = GridBagConstraints.WEST;
			gridBagConstraints38.gridy = 4;
			GridBagConstraints gridBagConstraints37 = new GridBagConstraints();
			gridBagConstraints37.gridx = 2;
			gridBagConstraints37.gridwidth = 1;
			gridBagConstraints37.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints37.gridy = 6;
			GridBagConstraints gridBagConstraints36 = new GridBagConstraints();
			gridBagConstraints36.gridx = 0;
			gridBagConstraints36.anchor = GridBagConstraints.EAST;
			gridBagConstraints36.gridy = 0;
			jLabel4 = new JLabel();
			jLabel4.setText("Correction:");
			GridBagConstraints gridBagConstraints35 = new GridBagConstraints();
			gridBagConstraints35.gridx = 1;
			gridBagConstraints35.anchor = GridBagConstraints.WEST;
			gridBagConstraints35.insets = new Insets(0, 20, 0, 0);
			gridBagConstraints35.gridy = 0;
			GridBagConstraints gridBagConstraints34 = new GridBagConstraints();
			gridBagConstraints34.gridy = 6;
			gridBagConstraints34.gridx = 1;
			GridBagConstraints gridBagConstraints33 = new GridBagConstraints();
			gridBagConstraints33.gridx = 1;
			gridBagConstraints33.gridwidth = 1;
			gridBagConstraints33.anchor = GridBagConstraints.WEST;
			gridBagConstraints33.insets = new Insets(0, 20, 0, 0);
			gridBagConstraints33.gridy = 1;
			GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
			gridBagConstraints32.gridx = 2;
			gridBagConstraints32.anchor = GridBagConstraints.WEST;
			gridBagConstraints32.insets = new Insets(0, 20, 0, 0);
			gridBagConstraints32.gridy = 1;
			GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
			gridBagConstraints20.gridx = 0;
			gridBagConstraints20.anchor = GridBagConstraints.EAST;
			gridBagConstraints20.gridy = 6;
			jLabel6 = new JLabel();
			jLabel6.setText("Index = 100*C1/(C1+C2):");
			GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
			gridBagConstraints19.gridx = 0;
			gridBagConstraints19.anchor = GridBagConstraints.EAST;
			gridBagConstraints19.gridy = 1;
			jLabel5 = new JLabel();
			jLabel5.setText("Algorithm:");
			GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
			gridBagConstraints18.gridx = 0;
			gridBagConstraints18.anchor = GridBagConstraints.EAST;
			gridBagConstraints18.gridy = 2;
			jLabel3 = new JLabel();
			jLabel3.setText("Distribution:");
			GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
			gridBagConstraints17.gridx = 1;
			gridBagConstraints17.gridwidth = 1;
			gridBagConstraints17.anchor = GridBagConstraints.WEST;
			gridBagConstraints17.insets = new Insets(0, 20, 0, 0);
			gridBagConstraints17.gridy = 3;
			GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
			gridBagConstraints16.gridx = 2;
			gridBagConstraints16.gridwidth = 1;
			gridBagConstraints16.anchor = GridBagConstraints.WEST;
			gridBagConstraints16.insets = new Insets(0, 20, 0, 0);
			gridBagConstraints16.gridy = 3;
			GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			gridBagConstraints15.gridx = 1;
			gridBagConstraints15.gridy = 0;
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Result", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			jPanel1.add(getJRadioColorOriginal(), gridBagConstraints16);
			jPanel1.add(getJRadioColorCluster(), gridBagConstraints17);
			jPanel1.add(jLabel3, gridBagConstraints18);
			jPanel1.add(jLabel5, gridBagConstraints19);
			jPanel1.add(getJTextField(), gridBagConstraints34);
			jPanel1.add(jLabel6, gridBagConstraints20);
			jPanel1.add(getJRadioKMeans(), gridBagConstraints32);
			jPanel1.add(getJRadioEMGaussian(), gridBagConstraints33);
			jPanel1.add(getJCheckBoxSmooth(), gridBagConstraints35);
			jPanel1.add(jLabel4, gridBagConstraints36);
			jPanel1.add(getJButton(), gridBagConstraints37);
			jPanel1.add(getJPanel2(), gridBagConstraints38);
			jPanel1.add(jLabel8, gridBagConstraints39);
			jPanel1.add(getJRadioInitial(), gridBagConstraints40);
			jPanel1.add(getJRadioFinal(), gridBagConstraints44);
			jPanel1.add(getJButton2(), gridBagConstraints45);
			jPanel1.add(getJCheckBox(), gridBagConstraints46);
			jPanel1.add(getJPanel3(), gridBagConstraints47);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jTextFieldResult	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField() {
		// Read-only; endSection writes the index here and startThread clears it.
		if (jTextFieldResult == null) {
			jTextFieldResult = new JTextField();
			jTextFieldResult.setPreferredSize(new Dimension(100, 25));
			jTextFieldResult.setFont(new Font("Dialog", Font.BOLD, 18));
			jTextFieldResult.setForeground(Color.red);
			jTextFieldResult.setHorizontalAlignment(JTextField.CENTER);
			jTextFieldResult.setEditable(false);
		}
		return jTextFieldResult;
	}

	/**
	 * This method initializes jButtonResetWeight	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonResetWeight() {
		// Resets only the weights; colors have their own reset button.
		if (jButtonResetWeight == null) {
			jButtonResetWeight = new JButton();
			jButtonResetWeight.setText("reset");
			jButtonResetWeight.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(final java.awt.event.ActionEvent e) {    
					resetWeights();
				}
			});
		}
		return jButtonResetWeight;
	}

	/**
	 * This method initializes jButtonResetColor	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonResetColor() {
		if (jButtonResetColor == null) {
			jButtonResetColor = new JButton();
			jButtonResetColor.setText("reset");
			jButtonResetColor.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(final java.awt.event.ActionEvent e) {    
					resetColors();
				}
			});
		}
		return jButtonResetColor;
	}

	/**
	 * This method initializes jButtonSave	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton1() {
		// Saves both colors and weights through saveSettings.
		if (jButtonSave == null) {
			jButtonSave = new JButton();
			jButtonSave.setText("save");
			jButtonSave.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(final java.awt.event.ActionEvent e) {    
					saveSettings();
				}
			});
		}
		return jButtonSave;
	}

	/**
	 * This method initializes jCanvasColorFinal1	
	 * 	
	 * @return jp.quadevex.sos.pattern.gui.color.JCanvasColor	
	 */
	private JCanvasColor getJCanvasColorFinal1() {
		if(jCanvasColorFinal1 == null) {
			jCanvasColorFinal1 = new JCanvasColor();
		}
		return jCanvasColorFinal1;
	}

	/**
	 * This method initializes jCanvasColorFinal2	
	 * 	
	 * @return jp.quadevex.sos.pattern.gui.color.JCanvasColor	
	 */
	private JCanvasColor getJCanvasColorFinal2() {
		if(jCanvasColorFinal2 == null) {
			jCanvasColorFinal2 = new JCanvasColor();
		}
		return jCanvasColorFinal2;
	}

	/**
	 * This method initializes jCanvasColorFinal3	
	 * 	
	 * @return jp.quadevex.sos.pattern.gui.color.JCanvasColor	
	 */
	private JCanvasColor getJCanvasColorFinal3() {
		if(jCanvasColorFinal3 == null) {
			jCanvasColorFinal3 = new JCanvasColor();
		}
		return jCanvasColorFinal3;
	}

	/**
	 * This method initializes jButton1	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton12() {
		// The "<" button copies the final colors back to the initial colors.
		if (jButton1 == null) {
			jButton1 = new JButton();
			jButton1.setText("<");
			jButton1.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(final java.awt.event.ActionEvent e) {    
					finalToInit();
				}
			});
		}
		return jButton1;
	}

	/**
	 * This method initializes jRadioColorOriginal	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioColorOriginal() {
		// Item listeners fire on both selection and deselection, so the isSelected check lets only
		// the newly chosen button act.
		if(jRadioColorOriginal == null) {
			jRadioColorOriginal = new JRadioButton();
			jRadioColorOriginal.setText("original");
			jRadioColorOriginal.setSelected(false);
			jRadioColorOriginal.addItemListener(new java.awt.event.ItemListener() { 
				public void itemStateChanged(final java.awt.event.ItemEvent e) {    
					if(jRadioColorOriginal.isSelected()) {
						distribution.setInputColors(null);
						drawImage();
					}
				}
			});
		}
		return jRadioColorOriginal;
	}

	/**
	 * This method initializes jRadioColorCluster	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioColorCluster() {
		// Selected before its listener is attached, so building the frame does not call
		// model.getLabeledColor while model is still null.
		if(jRadioColorCluster == null) {
			jRadioColorCluster = new JRadioButton();
			jRadioColorCluster.setText("cluster");
			jRadioColorCluster.setSelected(true);
			jRadioColorCluster.addItemListener(new java.awt.event.ItemListener() { 
				public void itemStateChanged(final java.awt.event.ItemEvent e) {    
					if(jRadioColorCluster.isSelected()) {
						// Needs the model; choosing this before setup fails.
						distribution.setInputColors(model.getLabeledColor());
						drawImage();
					}
				}
			});
		}
		return jRadioColorCluster;
	}

	/**
	 * This method initializes jRadioKMeans	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioKMeans() {
		// Not selected at first; the model gets the k-Means choice only when this button's state
		// changes.
		if(jRadioKMeans == null) {
			jRadioKMeans = new JRadioButton();
			jRadioKMeans.setText("k-Means");
			jRadioKMeans.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(final java.awt.event.ItemEvent e) {    
					// Passes the state on every change, so selecting EM Gaussian, which deselects
					// this button through the group, also reaches the model as false.
					model.setKMeans(jRadioKMeans.isSelected());
				}
			});
		}
		return jRadioKMeans;
	}

	/**
	 * This method initializes jRadioEMGaussian	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioEMGaussian() {
		// Has no listener; its effect arrives through the deselect event of jRadioKMeans.
		if(jRadioEMGaussian == null) {
			jRadioEMGaussian = new JRadioButton();
			jRadioEMGaussian.setText("EM Gaussian");
			jRadioEMGaussian.setSelected(true);
		}
		return jRadioEMGaussian;
	}

	/**
	 * This method initializes jButtonNext	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonNext() {
		// NEXT passes "forwardsc" as the direction; PREV passes "backwardsc".
		if(jButtonNext == null) {
			jButtonNext = new JButton();
			jButtonNext.setText("NEXT");
			jButtonNext.setFont(new Font("Dialog", Font.BOLD, 12));
			jButtonNext.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(final java.awt.event.ActionEvent e) {    
					startThread("forwardsc");
				}
			});
		}
		return jButtonNext;
	}

	/**
	 * This method initializes jCheckBoxSmooth	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBoxSmooth() {
		if(jCheckBoxSmooth == null) {
			jCheckBoxSmooth = new JCheckBox();
			jCheckBoxSmooth.setText("smooth");
			// Selected before the listener is attached, so construction does not call the
			// still-null model.
			jCheckBoxSmooth.setSelected(true);
			jCheckBoxSmooth.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(final java.awt.event.ItemEvent e) {    
					model.setSmooth(jCheckBoxSmooth.isSelected());
				}
			});
		}
		return jCheckBoxSmooth;
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton() {
		if(jButton == null) {
			jButton = new JButton();
			jButton.setText("to window");
			jButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(final java.awt.event.ActionEvent e) {    
					// Hands the results to the model to show in a separate text window.
					model.createTextWindow();
				}
			});
		}
		return jButton;
	}

	/**
	 * This method initializes jCheckBoxLimited	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBoxLimited() {
		if(jCheckBoxLimited == null) {
			jCheckBoxLimited = new JCheckBox();
			jCheckBoxLimited.setText("limited");
			// Selected before the listener is attached, which avoids a call to the null model at
			// construction.
			jCheckBoxLimited.setSelected(true);
			jCheckBoxLimited.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(final java.awt.event.ItemEvent e) {    
					final boolean limited = jCheckBoxLimited.isSelected();
					// Both the model and the distribution get the same flag, so the run and the
					// drawing use the same setting.
					model.setLimited(limited);
					distribution.setLimited(limited);
				}
			});
		}
		return jCheckBoxLimited;
	}

	/**
	 * This method initializes jRadioLa	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioLa() {
		if(jRadioLa == null) {
			jRadioLa = new JRadioButton();
			jRadioLa.setText("La");
			jRadioLa.addItemListener(new java.awt.event.ItemListener() { 
				public void itemStateChanged(final java.awt.event.ItemEvent e) {    
					// Switches the distribution to view index 2 and redraws; Lb and ab use 1 and
					// 0.
					if(jRadioLa.isSelected()) {
						distribution.setView(2);
						drawImage();
					}
				}
			});
		}
		return jRadioLa;
	}

	/**
	 * This method initializes jRadioLb	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioLb() {
		if(jRadioLb == null) {
			jRadioLb = new JRadioButton();
			jRadioLb.setText("Lb");
			// Lb is the default view; it is selected before the listener exists, so no setView
			// call is made at construction.
			jRadioLb.setSelected(true);
			jRadioLb.addItemListener(new java.awt.event.ItemListener() { 
				public void itemStateChanged(final java.awt.event.ItemEvent e) {    
					if(jRadioLb.isSelected()) {
						distribution.setView(1);
						drawImage();
					}
				}
			});
		}
		return jRadioLb;
	}

	/**
	 * This method initializes jRadioAb	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioAb() {
		if(jRadioAb == null) {
			jRadioAb = new JRadioButton();
			jRadioAb.setText("ab");
			jRadioAb.addItemListener(new java.awt.event.ItemListener() { 
				public void itemStateChanged(final java.awt.event.ItemEvent e) {    
					if(jRadioAb.isSelected()) {
						distribution.setView(0);
						drawImage();
					}
				}
			});
		}
		return jRadioAb;
	}

	/**
	 * This method initializes jRadioButtonC1	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioButtonC1() {
		if(jRadioButtonC1 == null) {
			jRadioButtonC1 = new JRadioButton();
			jRadioButtonC1.setText("C1:");
			jRadioButtonC1.setSelected(true);
			jRadioButtonC1.addItemListener(new java.awt.event.ItemListener() { 
				public void itemStateChanged(final java.awt.event.ItemEvent e) {    
					// Chooses which teacher index, 0 to 2, the distribution operates on; the
					// indices follow the canvasInitColors order.
					if(jRadioButtonC1.isSelected()) distribution.setOperatingMean(0);
				}
			});
		}
		return jRadioButtonC1;
	}

	/**
	 * This method initializes jRadioButtonC2	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioButtonC2() {
		if(jRadioButtonC2 == null) {
			jRadioButtonC2 = new JRadioButton();
			jRadioButtonC2.setText("C2:");
			jRadioButtonC2.addItemListener(new java.awt.event.ItemListener() { 
				public void itemStateChanged(final java.awt.event.ItemEvent e) {    
					if(jRadioButtonC2.isSelected()) distribution.setOperatingMean(1);
				}
			});
		}
		return jRadioButtonC2;
	}

	/**
	 * This method initializes jRadioButtonC3	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioButtonC3() {
		if(jRadioButtonC3 == null) {
			jRadioButtonC3 = new JRadioButton();
			jRadioButtonC3.setText("C3:");
			jRadioButtonC3.addItemListener(new java.awt.event.ItemListener() { 
				public void itemStateChanged(final java.awt.event.ItemEvent e) {    
					if(jRadioButtonC3.isSelected()) distribution.setOperatingMean(2);
				}
			});
		}
		return jRadioButtonC3;
	}

	/**
	 * This method initializes jPanel2	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel2() {
		// The three view radios sit left to right in one row, with a 30-pixel gap after La and
		// after Lb.
		if(jPanel2 == null) {
			GridBagConstraints gridBagConstraints50 = new GridBagConstraints();
			gridBagConstraints50.gridx = GridBagConstraints.RELATIVE;
			gridBagConstraints50.gridy = GridBagConstraints.RELATIVE;
			GridBagConstraints gridBagConstraints49 = new GridBagConstraints();
			gridBagConstraints49.gridx = GridBagConstraints.RELATIVE;
			gridBagConstraints49.insets = new Insets(0, 0, 0, 30);
			gridBagConstraints49.gridy = GridBagConstraints.RELATIVE;
			GridBagConstraints gridBagConstraints48 = new GridBagConstraints();
			gridBagConstraints48.gridx = GridBagConstraints.RELATIVE;
			gridBagConstraints48.insets = new Insets(0, 0, 0, 30);
			gridBagConstraints48.gridy = GridBagConstraints.RELATIVE;
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			jPanel2.add(getJRadioLa(), gridBagConstraints48);
			jPanel2.add(getJRadioLb(), gridBagConstraints49);
			jPanel2.add(getJRadioAb(), gridBagConstraints50);
		}
		return jPanel2;
	}

	/**
	 * This method initializes jRadioInitial	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioInitial() {
		if(jRadioInitial == null) {
			jRadioInitial = new JRadioButton();
			jRadioInitial.setText("Initial");
			// Selected before the listener is attached, so construction does not call the null
			// model.
			jRadioInitial.setSelected(true);
			jRadioInitial.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(final java.awt.event.ItemEvent e) {  
					// Runs on both selection and deselection, so choosing Final also reaches the
					// model here as false.
					model.setDrawTeacher(jRadioInitial.isSelected());
					model.drawImage();
				}
			});
		}
		return jRadioInitial;
	}

	/**
	 * This method initializes jRadioFinal	
	 * 	
	 * @return javax.swing.JRadioButton	
	 */
	private JRadioButton getJRadioFinal() {
		if(jRadioFinal == null) {
			// Has no listener of its own; selecting it is handled by jRadioInitial's deselect
			// event.
			jRadioFinal = new JRadioButton();
			jRadioFinal.setText("Final");
		}
		return jRadioFinal;
	}

	/**
	 * This method initializes jImageCanvas	
	 * 	
	 * @return jp.quadevex.sos.graphics.canvas.JImageCanvas	
	 */
	private JImageCanvas getJImageCanvas() {
		if(jImageCanvas == null) {
			jImageCanvas = new JImageCanvas();
			// The 400 by 400 size is also used by the visible checkbox when the canvas is shown
			// again.
			jImageCanvas.setPreferredSize(new Dimension(400, 400));
		}
		return jImageCanvas;
	}

	/**
	 * This method initializes jButton2	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton2() {
		if(jButton2 == null) {
			jButton2 = new JButton();
			jButton2.setText("to window");
			jButton2.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(final java.awt.event.ActionEvent e) {    
					// Opens the current distribution image in its own ImageJ window titled
					// "distribution".
					new ImagePlus("distribution",distribution.getImage()).show();
				}
			});
		}
		return jButton2;
	}

	/**
	 * This method initializes jButtonPrev	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonPrev() {
		if(jButtonPrev == null) {
			jButtonPrev = new JButton();
			jButtonPrev.setText("PREV");
			jButtonPrev.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(final java.awt.event.ActionEvent e) {    
					startThread("backwardsc");
				}
			});
		}
		return jButtonPrev;
	}

	/**
	 * This method initializes jCheckBoxVisible	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBox() {
		// Hiding sets the canvas width to 0 and repacks the frame to shrink the window; showing
		// restores 400 by 400 and redraws, since drawImage skipped drawing while the canvas was
		// hidden.
		if(jCheckBoxVisible == null) {
			jCheckBoxVisible = new JCheckBox();
			jCheckBoxVisible.setText("visible");
			jCheckBoxVisible.setSelected(true);
			jCheckBoxVisible.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(final java.awt.event.ItemEvent e) {    
					final Dimension dim;
					if(jCheckBoxVisible.isSelected()) {
						dim = new Dimension(400,400);
					} else {
						dim = new Dimension(0,400);
					}
					jImageCanvas.setPreferredSize(dim);
					jFrame.pack();
					drawImage();
				}
			});
		}
		return jCheckBoxVisible;
	}

	/**
	 * This method initializes jPanel3	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel3() {
		// PREV, START and NEXT in one row, left to right, in the order they are added.
		if(jPanel3 == null) {
			GridBagConstraints gridBagConstraints53 = new GridBagConstraints();
			gridBagConstraints53.anchor = GridBagConstraints.WEST;
			gridBagConstraints53.insets = new Insets(10, 0, 0, 10);
			gridBagConstraints53.gridx = GridBagConstraints.RELATIVE;
			gridBagConstraints53.gridy = GridBagConstraints.RELATIVE;
			gridBagConstraints53.fill = GridBagConstraints.HORIZONTAL;
			GridBagConstraints gridBagConstraints52 = new GridBagConstraints();
			gridBagConstraints52.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints52.gridwidth = 1;
			gridBagConstraints52.gridx = GridBagConstraints.RELATIVE;
			gridBagConstraints52.gridy = GridBagConstraints.RELATIVE;
			gridBagConstraints52.insets = new Insets(10, 10, 0, 0);
			GridBagConstraints gridBagConstraints51 = new GridBagConstraints();
			gridBagConstraints51.fill = GridBagConstraints.BOTH;
			gridBagConstraints51.gridheight = 1;
			gridBagConstraints51.gridwidth = 1;
			gridBagConstraints51.gridx = GridBagConstraints.RELATIVE;
			gridBagConstraints51.gridy = GridBagConstraints.RELATIVE;
			gridBagConstraints51.insets = new Insets(10, 0, 0, 0);
			jPanel3 = new JPanel();
			jPanel3.setLayout(new GridBagLayout());
			jPanel3.add(getJButtonPrev(), gridBagConstraints53);
			jPanel3.add(getJButtonStart(), gridBagConstraints51);
			jPanel3.add(getJButtonNext(), gridBagConstraints52);
		}
		return jPanel3;
	}

}  //  @jve:decl-index=0:visual-constraint="16,11"
