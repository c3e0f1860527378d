/*
 * Swing panel that shows one labelled canvas per item of an IPanelModel. setModel observes the
 * model and builds or drops canvases to match its current count, and later notifications add a
 * canvas per new item or drop the last canvas. Canvases are created reflectively from the canvas
 * class, with labels in GridBagLayout column 0 and canvases in column 1, and the enclosing window
 * is repacked after each change.
 */
package jp.quadevex.sos.lib.variablePanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jp.quadevex.sos.pattern.observer.IObserver;

public class JVariablePanel<T extends IVariableModel> extends JPanel implements IObserver<T> {

	
	/**
	 * Canvases in creation order; canvas i matches model item i and, among the children added
	 * here, child 2i with its label at 2i+1.
	 */
	private ArrayList<IVariableCanvas> listCanvas
			= new ArrayList<IVariableCanvas>();
	
	private IPanelModel<T> model;

	protected String labelBase;
	
	private String labelName;
	private Class<IVariableCanvas> canvasClass;

	public JVariablePanel(Class cls) {
		setCanvasClass(cls);
		initComponents();
	}
	
	/**
	 * Leaves the canvas class unset, so setCanvasClass must be called before setModel creates any
	 * canvases.
	 */
	public JVariablePanel() {
		initComponents();
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public String toString()
	{
		return labelName;
	}



	public IPanelModel<T> getModel() {
		return model;
	}



	/**
	 * Call after setCanvasClass and setLabelBase, because the sync step at once creates canvases
	 * for items the model already holds.
	 */
	public void setModel(IPanelModel<T> model) {
		this.model = model;
		model.addObserver(this);
		
		synchronizeCanvasToModel();
	}

	private void synchronizeCanvasToModel() {
		int n = model.getNumber();
		int oldN = listCanvas.size();
		
		if (oldN == n)
			return;
		
		if (oldN < n) {
			addCanvases(oldN, n);
		} else {
			removeCanvases(oldN - n);
		}
		pack();
	}

	private void removeCanvases(int diff) {
		for (int i = 0; i < diff; i++) {
			removeCanvas(listCanvas.size() - 1);
		}
	}

	private void addCanvases(int start, int end) {
		for (int i = start; i < end; i++ ) {
			addCanvas(model.get(i));
		}
	}

	public int getColorNumber() {
		return listCanvas.size();
	}

	private void addCanvas(T variableModel) {
		IVariableCanvas canvas = createCanvas();
		
		canvas.setModel(variableModel);
		
		add((Component) canvas, getCanvasConstraints());
		
		// Only canvases created after setObserver pass their variable model's changes to that
		// observer.
		if (observer != null) variableModel.addObserver(observer);
				
		JLabel label = new JLabel(canvas.getLabel() + ": ");
		label.setForeground(new Color(0x66, 0x66, 0x66));
		add(label, getLabelConstraints());
	}

	protected IVariableCanvas createCanvas() {

		IVariableCanvas canvas = instanceCanvas();
		
		// The new canvas joins the list only below, so numbering starts at 1: the first canvas
		// gets labelBase + "1", and a null labelBase gives "null1".
		String label = labelBase
				 + new Integer(listCanvas.size() + 1).toString();

		canvas.setLabel(label);
		listCanvas.add(canvas);
		return canvas;
	}

	@SuppressWarnings("unchecked")
	private IVariableCanvas instanceCanvas() {

		try {
			// Needs an accessible no-argument constructor; a failed instantiation prints the trace
			// and yields null.
			return canvasClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	private GridBagConstraints getCanvasConstraints() {
		GridBagConstraints canvasConst = new GridBagConstraints();
		canvasConst.gridx = 1;
		canvasConst.gridy = GridBagConstraints.RELATIVE;
		return canvasConst;
	}

	private GridBagConstraints getLabelConstraints() {
		GridBagConstraints labelConst = new GridBagConstraints();
		labelConst.gridx = 0;
		labelConst.gridy = GridBagConstraints.RELATIVE;
		labelConst.anchor = GridBagConstraints.EAST;
		labelConst.insets = new Insets(0, 0, 3, 5);
		return labelConst;
	}

	private void removeCanvas(int index) {
		// Each canvas was added just before its label, so removing child 2*index twice takes the
		// canvas and then the label that shifted into its slot.
		remove(index * 2);
		remove(index * 2);
		listCanvas.remove(index);
	}
	
	private void pack() {
		Window window = SwingUtilities.getWindowAncestor(JVariablePanel.this);
		if (window != null) window.pack();
	}

	private void initComponents() {

		setLayout(new GridBagLayout());

	}
	
	private IObserver observer;

	public void setObserver(IObserver observer) {
		this.observer = observer;
	}


	/**
	 * AbstractPanelModel sends the new model on an add and null on a remove, which it takes from
	 * the tail, so null drops the last canvas.
	 */
	public void update(T  changed )
	{
		// 色(Canvas)の数を変更
		if (changed == null) {
			removeCanvas(listCanvas.size() - 1);
		} else {
			addCanvas(changed);
		}

	    pack();		
	}



	public void setCanvasClass(Class canvasClass) {
		this.canvasClass = canvasClass;
	}



	public void setLabelBase(String labelBase) {
		this.labelBase = labelBase;
	}

	
	/**
	 * Prompts every canvas to refresh by calling its observer update with null.
	 */
	public void updateCanvases() {
		for (int i = 0; i < listCanvas.size(); i++)
		{
			listCanvas.get(i).update(null);
		}
	}
}
