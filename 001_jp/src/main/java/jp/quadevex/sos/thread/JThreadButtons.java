/*
 * A Swing panel whose two stacked buttons drive an AbsModelThread. The first button passes its own
 * label to the model's changeStatus and shows the status name it returns. The second ends the
 * model's loop, detaches its worker thread and resets both buttons. setAbsModelThread must be
 * called before either button is pressed.
 */
package jp.quadevex.sos.thread;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Button class Thread.
 *
 *         <p/>
 */
public class JThreadButtons extends JPanel {
    private static final long serialVersionUID = 167955350386272895L;
    private JButton jButton = null;
    private JButton jButtonStop = null;
    private AbsModelThread absModelThread;

    /**
     * This is the default constructor
     */
    public JThreadButtons() {
        super();
        initialize();
    }

    /**
     * @param absModelThread
     *            ThreadButton Model<br>
     */
    public void setAbsModelThread(final AbsModelThread absModelThread) {
        this.absModelThread = absModelThread;
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        final GridLayout gridLayout = new GridLayout();
        gridLayout.setRows(2);
        this.setLayout(gridLayout);
        this.add(getJButton(), null);
        this.add(getJButtonStop(), null);
    }

    /**
     * This method initializes jButton
     * 開始・中断・再開のボタン<br>
     *
     * @return javax.swing.JButton
     */
    private JButton getJButton() {
        if (jButton == null) {
            jButton = new JButton();
            jButton.setText("START");
            jButton.addActionListener(new ActionListener() { // @jve:decl-index=0:
                @Override
                public void actionPerformed(final ActionEvent e) {
                    changeStatus();
                    // Stop is enabled after every press, even when START returns START because
                    // initLoop declined to run.
                    jButtonStop.setEnabled(true);
                }
            });
        }
        return jButton;
    }

    /**
     * スレッドステータス（処理）切り替え
     */
    private void changeStatus() {
        // The label must be a ThreadStatus constant name, since changeStatus passes it to valueOf.
        // For example, a successful START returns SUSPEND, and SUSPEND returns RESUME.
        final String arg = absModelThread.changeStatus(jButton.getText());
        jButton.setText(arg);
    }

    /**
     * This method initializes jButtonStop
     *
     * @return javax.swing.JButton
     */
    private JButton getJButtonStop() {
        if (jButtonStop == null) {
            jButtonStop = new JButton();
            jButtonStop.setEnabled(false);
            jButtonStop.setText("STOP");
            jButtonStop.addActionListener(new ActionListener() { // @jve:decl-index=0:
                @Override
                public void actionPerformed(final ActionEvent e) {
                    // The model's endLoop runs first. clearBlinker then nulls the thread reference
                    // and wakes a waiting run loop, so the loop exits even while suspended.
                    absModelThread.endLoop();
                    absModelThread.clearBlinker();
                    endLoop();
                }
            });
        }
        return jButtonStop;
    }

    /**
     * Unlock button start stop.<br>
     * ボタンstart stopのアンロック処理<br>
     */
    public void endLoop() {
        // Restores the idle state, so the next press of the first button sends START.
        jButton.setText(ThreadStatus.START.toString());
        jButtonStop.setEnabled(false);
    }
}
