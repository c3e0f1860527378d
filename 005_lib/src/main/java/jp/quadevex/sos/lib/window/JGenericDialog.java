package jp.quadevex.sos.lib.window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import jp.quadevex.sos.lib.panel.JGenericPanel;

/**
 * A dialog to show and collect data from the user.
 * Components such as numeric spinner will be shown depending
 * then the settings has made.
 */
public class JGenericDialog extends JDialog {

	private JGenericPanel genericPanel = new JGenericPanel();
	private boolean approved;
	
	/** Creates new form JGenericDialog */
	public JGenericDialog(JFrame parent, String title) {
		// The dialog is modal, so setVisible(true) in isApproved blocks until OK or Cancel hides
		// it.
		super(parent, title, true);
		// The generic panel goes in the centre; initComponents adds the button row to the south.
		getContentPane().add(genericPanel, java.awt.BorderLayout.CENTER);
		initComponents();
	}

	public JGenericPanel getJGenericPanel() {
		return genericPanel;
	}

	private void initComponents() {
		jPanel = new JPanel();
		jButtonOk = new JButton();
		jButtonCancel = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		jButtonOk.setText("OK");
		jButtonOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				approved = true;
				// The dialog is hidden rather than disposed, so spinner values can still be read
				// and the dialog shown again.
				setVisible(false);
			}
		});

		jPanel.add(jButtonOk);

		jButtonCancel.setText("CANCEL");
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				approved = false;
				setVisible(false);
			}
		});

		jPanel.add(jButtonCancel);

		getContentPane().add(jPanel, java.awt.BorderLayout.SOUTH);

		pack();
	}
	
	/**
	 * Add a numeric spinner
	 * @param label Label string for the spinner
	 * @param model The Spinner's model instance
	 */
	public void addNumericSpinner(String label, SpinnerNumberModel model) {
		getJGenericPanel().addNumericSpinner(label, model);
		// The dialog is packed again so it grows to fit the new spinner.
		pack();
	}

	/**
	 * @param index It's index of the spinner
	 * @return the spinner's value
	 */
	public Object getSpinnerNumber(final int index) {
		return getJGenericPanel().getSpinnerNumber(index);
	}
	
	/**
	 * Show the dialog and wait for the user.
	 * @return true if the dialog have been approved.
	 */
	public boolean isApproved() {
		// Closing the window by its frame leaves approved false.
		approved = false;
		setVisible(true);
		return approved;
	}

	// Variables declaration 
	private JButton jButtonCancel;
	private JButton jButtonOk;
	private JPanel jPanel;
	// End of variables declaration 

}
