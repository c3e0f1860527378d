/*
 * Shows rows of strings in a table and writes them out as separated text lines. setHeadings names
 * the main table's columns and rebuilds the save-option table with one ticked row per heading, and
 * append adds data rows. Save joins each row's cells whose option row is ticked, putting the
 * separator typed in the option dialog after each kept cell, and hands the lines to a shared
 * SOSFileIO. Call setHeadings before saving, since save reads option row x for every main column
 * x.
 */
package jp.quadevex.sos.lib.window;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import jp.quadevex.sos.lib.io.SOSFileIO;

/**
 * This class show strings in a table and save them as separated text.
 *
 */
public class JTextFrame extends JFrame {
	
	/**
	 * Static, so every JTextFrame writes through the same SOSFileIO instance.
	 */
	private static SOSFileIO fileIO= new SOSFileIO();

	/** Creates new form JTextFrame */
	public JTextFrame() {
		initComponents();
		// initComponents packs only the frame, so the option dialog is packed here once before it
		// is first shown.
		jDialogOption.pack();
	}

	/**
	 * Regist the headings(items) of text.
	 * @param headings String vector for the headings.
	 */
	public void setHeadings(Vector<String> headings) {
		DefaultTableModel model = (DefaultTableModel)jTableMain.getModel();
		model.setColumnIdentifiers(headings);

		// set save option item table
		model = (DefaultTableModel)jTableSaveItems.getModel();
		// Clearing first keeps option row i lined up with main column i when headings are set
		// again; otherwise old rows would stay ahead of the new ones.
		model.setRowCount(0); // clear old item
		for (int i = 0; i < headings.size(); i++) {
			// Every item starts ticked, so by default all columns are saved.
			Object[] data = {headings.get(i), Boolean.TRUE};
			model.addRow(data);
		}
	}
	
	/**
	 * Appned a set of elements
	 * @param set An element of text's line
	 */
	public void append(Vector<String> set) {
		DefaultTableModel model = (DefaultTableModel)jTableMain.getModel();
		model.addRow(set);
	}

	private void initComponents() {
		jDialogOption = new JDialog();
		jLabel1 = new JLabel();
		jScrollPaneOption = new JScrollPane();
		jTableSaveItems = new JTable();
		jLabel2 = new JLabel();
		jTextSeparator = new JTextField();
		jScrollPaneMain = new JScrollPane();
		jTableMain = new JTable();
		jMenuBar2 = new JMenuBar();
		jMenuFile = new JMenu();
		jMenuItemSave = new JMenuItem();
		jMenuItemSaveOption = new JMenuItem();

		jDialogOption.getContentPane().setLayout(new GridBagLayout());
		jDialogOption.setTitle("Save option");

		jLabel1.setText("Items list");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;

		jDialogOption.getContentPane().add(jLabel1, gridBagConstraints);

		jScrollPaneOption.setPreferredSize(new Dimension(200, 200));
		jTableSaveItems.setModel(new DefaultTableModel(
			new Object [][] {
			},
			new String [] {
				"Item", "Save"
			}
		) {
			// Column 1 reports Boolean, so JTable draws it as a check box and the save code can
			// cast its values to Boolean.
			Class[] types = new Class [] {
				String.class, Boolean.class
			};

			public Class getColumnClass(int columnIndex) {
				return types [columnIndex];
			}
		});

		jScrollPaneOption.setViewportView(jTableSaveItems);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;

		jDialogOption.getContentPane().add(jScrollPaneOption, gridBagConstraints);

		jLabel2.setText("Item separator");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;

		jDialogOption.getContentPane().add(jLabel2, gridBagConstraints);

		// The separator starts as a single space.
		jTextSeparator.setText(" ");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

		jDialogOption.getContentPane().add(jTextSeparator, gridBagConstraints);

		// These four titles only fill the table until setHeadings replaces the column names.
		jTableMain.setModel(new DefaultTableModel(
			new Object [][] {

			},
			new String [] {
				"Title 1", "Title 2", "Title 3", "Title 4"
			}
		));
		jScrollPaneMain.setViewportView(jTableMain);

		getContentPane().add(jScrollPaneMain, BorderLayout.CENTER);
		jMenuFile.setText("File");
		jMenuItemSave.setText("Save");
		jMenuItemSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemSaveActionPerformed(evt);
			}
		});

		jMenuFile.add(jMenuItemSave);

		jMenuItemSaveOption.setText("Save option");
		jMenuItemSaveOption.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemSaveOptionActionPerformed(evt);
			}
		});

		jMenuFile.add(jMenuItemSaveOption);

		jMenuBar2.add(jMenuFile);

		setJMenuBar(jMenuBar2);

		pack();
	}

	private void jMenuItemSaveActionPerformed(ActionEvent evt) {
		String[] text = new String[jTableMain.getRowCount()];
		String separator = jTextSeparator.getText();

		for (int y = 0; y < jTableMain.getRowCount(); y++) {
			text[y] = "";
			for (int x = 0; x < jTableMain.getColumnCount(); x++) {
				// Skip if save item table indicates 'don't save'.
				if ((Boolean)jTableSaveItems.getValueAt(x, 1)) {
					// Each kept cell is followed by the separator, so the line ends with one too.
					// Example: cells "a", "b", "c" with column 1 unticked and separator " " give
					// "a c ".
					text[y] += jTableMain.getValueAt(y, x) + separator;
				}
			}
		}
		// One string per table row is passed, in row order.
		fileIO.writeStrings(text);
	}

	private void jMenuItemSaveOptionActionPerformed(ActionEvent evt) {
		// The dialog opens with its top-left corner at the frame's top-left corner.
		jDialogOption.setLocation(this.getLocation());
		jDialogOption.setVisible(true);
	}


// Variables declaration

	private JDialog jDialogOption;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JMenuBar jMenuBar2;
	private JMenu jMenuFile;
	private JMenuItem jMenuItemSave;
	private JMenuItem jMenuItemSaveOption;
	private JScrollPane jScrollPaneMain;
	private JScrollPane jScrollPaneOption;
	private JTable jTableMain;
	private JTable jTableSaveItems;
	private JTextField jTextSeparator;


}
