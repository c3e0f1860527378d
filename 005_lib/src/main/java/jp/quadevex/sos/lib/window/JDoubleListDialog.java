package jp.quadevex.sos.lib.window;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * This dialog is to choose some elements from a list for
 * the user.</br>
 * Elements are chosen from preset list and put into selected
 * list.</br>
 * Elements can be rearranged.</br>
 */

public class JDoubleListDialog<T> extends JDialog {

	/**
	 * The button listeners use this field, so setModel must be called before the dialog is used.
	 */
	private DoubleListModel model;
	
	/** Creates new form JDoubleListDialog */
	public JDoubleListDialog(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}

	public void setModel(DoubleListModel model) {
		this.model = model;
		// The lists show the model's own list models, so changes made through DoubleListModel
		// appear in the lists directly.
		jListPreset.setModel(model.getModelPreset());
		jListSelected.setModel(model.getModelSelection());
	}

	/**
	 * The buttons follow whichever list last gained focus. The preset list enables only Add; the
	 * selected list enables Remove, Up and Down. All start enabled.
	 */
	private void setEnableButtons(boolean isPreset) {
		jButtonAdd.setEnabled(isPreset);
		jButtonRemove.setEnabled(!isPreset);
		jButtonUp.setEnabled(!isPreset);
		jButtonDown.setEnabled(!isPreset);
	}

	private void initComponents() {
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jButtonAdd = new JButton();
		jButtonRemove = new JButton();
		jListPreset = new JList();
		jListSelected = new JList();
		jButtonUp = new JButton();
		jButtonDown = new JButton();

		getContentPane().setLayout(new GridBagLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		jLabel1.setText("List");

		getContentPane().add(jLabel1, new GridBagConstraints());

		jLabel2.setText("Selected");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		getContentPane().add(jLabel2, gridBagConstraints);

		jButtonAdd.setText(">");
		jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Indices refer to the preset list. Entries already present in the selection are
				// skipped by the model.
				model.selectFromPreset(jListPreset.getSelectedIndices());
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		// Add sits at the bottom of row 1 and Remove at the top of row 2, so the two meet between
		// the lists.
		gridBagConstraints.anchor = GridBagConstraints.SOUTH;
		getContentPane().add(jButtonAdd, gridBagConstraints);

		jButtonRemove.setText("<");
		jButtonRemove.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Remove from the end so the remaining indices stay valid.
				int[] indices = jListSelected.getSelectedIndices();
				// For example, with {1, 3} selected, removing 3 first keeps index 1 on the same
				// item.
				for (int i = indices.length - 1; i >= 0; i--) {
					model.removeSelection(indices[i]);
				}
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		getContentPane().add(jButtonRemove, gridBagConstraints);

		jListPreset.setPreferredSize(new Dimension(200, 300));
		jListPreset.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent evt) {
				setEnableButtons(true);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		// The preset list spans rows 1-3 of column 0. The selected list spans columns 2-3 of rows
		// 1-2, leaving row 3 for Up and Down.
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		getContentPane().add(jListPreset, gridBagConstraints);

		jListSelected.setPreferredSize(new Dimension(200, 300));
		jListSelected.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent evt) {
				setEnableButtons(false);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		getContentPane().add(jListSelected, gridBagConstraints);

		jButtonUp.setText("UP");
		jButtonUp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// -1 moves the selected items toward the top of the list.
				updownItem(-1);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		getContentPane().add(jButtonUp, gridBagConstraints);

		jButtonDown.setText("DOWN");
		jButtonDown.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				updownItem(1);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(jButtonDown, gridBagConstraints);

		pack();
	} // private void initComponents()

	/**
	 * The specified direction(offset) can shift no more then
	 * the top or the bottom without any size change.</br>
	 * This method checks overrun and make an error correction.</br>
	 * @param old_index Old array
	 * @param shift Element shift
	 * @return new array
	 */
	private int[] setNewIndicies(int[] old_index, int shift) {
		// Each index moves by shift, but one that would leave 0..size-1 keeps its old value. For
		// example, with size 4 and shift +1, {1, 3} becomes {2, 3}.
		int[] new_index = new int[old_index.length];

		for (int i = 0; i < old_index.length; i++) {
			int new_i = old_index[i] + shift;
			if ((0 <= new_i) && (new_i < model.getSizeSelection())) {
				new_index[i] = new_i;
			} else {
				new_index[i] = old_index[i];
			}
		}

		return new_index;
	}
	
	/**
	 * Change the position of items in a list.</br>
	 * The specified direction(offset) can shift no more then
	 * the top or the bottom without any size change.</br>
	 * This method checks overrun and make an error correction.</br>
	 * @param offset Direction shift</br>
	 * -1 for unshift and +1 for shift.
	 */
	private void updownItem(int offset) {
		// Switch its' element first.
		int[] old_index = jListSelected.getSelectedIndices();
		// The elements are swapped before the selection is rebuilt. Moving down, the last one goes
		// first, so adjacent elements keep their order.
		for (int i = 0; i < old_index.length; i++) {
			model.switchElement(old_index[offset > 0 ? old_index.length - 1 - i : i], offset);
		}

		// Switch index.
		int[] new_index = setNewIndicies(old_index, offset);

		// Update its' selection index.
		jListSelected.setSelectedIndices(new_index);
	}

	// Variables declaration
	private JButton jButtonAdd;
	private JButton jButtonDown;

	private JButton jButtonRemove;
	private JButton jButtonUp;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JList jListPreset;
	private JList jListSelected;
	// End of variables declaration

} // public class JDoubleListDialog
