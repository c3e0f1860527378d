/*
 * Builds a collapsible section: a header button sits at NORTH, and each press flips expanded,
 * either adding mainComponent at CENTER with the up icon or removing it with the down icon. It
 * then packs the enclosing window so the window grows or shrinks with the panel. The panel starts
 * collapsed. setMainComponent has to be called before the first toggle, since expanding adds
 * whatever mainComponent holds at that moment.
 */
package jp.quadevex.sos.lib.panel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * ボタンによってメインコンポを開閉可能なパネル
 * 
 */
public class JHandlePanel extends JPanel {

	/** 展開されている場合はtrue */
	private boolean expanded;

	/** main component */
	protected JComponent mainComponent;

	// Components
	private JButton jButtonOperation;

	// Icons
	private ImageIcon iconExpanded = new ImageIcon(
			getClass().getResource("/jp/quadevex/sos/lib/panel/up.gif"));
	/**
	 * Field initializers run before the constructor body, so both icons are loaded from the
	 * classpath before initComponents installs iconClosed.
	 */
	private ImageIcon iconClosed = new ImageIcon(
			getClass().getResource("/jp/quadevex/sos/lib/panel/down.gif"));

	/**
	 * インスタンス生成
	 */
	public JHandlePanel() {
		initComponents();
		// Starting false matches the closed icon set in initComponents and the absence of any
		// CENTER component.
		expanded = false;
	}

	/**
	 * メインコンポーネントを設定します。
	 * @param component メインコンポーネント
	 */
	public void setMainComponent(JComponent component) {
		mainComponent = component;
		// The header text defaults to the component's toString; calling setTitle afterwards
		// overrides it.
		setTitle(component.toString());
	}
	
	/**
	 * ボタンのタイトルを設定します。
	 * @param title タイトル
	 */
	public void setTitle(String title) {
		jButtonOperation.setText(title);
	}

	/**
	 * コンポーネントを初期化します。
	 */
	private void initComponents() {
		// Initialize components
		jButtonOperation = new JButton();

		setLayout(new BorderLayout());

		jButtonOperation.setFont(new Font("MS UI Gothic", Font.BOLD, 12));
		jButtonOperation.setIcon(iconClosed); // NOI18N
		jButtonOperation.setText("jHandlePanel");
		jButtonOperation.setFocusPainted(false);
		jButtonOperation.setHorizontalAlignment(SwingConstants.LEFT);
		jButtonOperation.setMargin(new Insets(0, 10, 0, 0));
		jButtonOperation.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// jButtonOperation押下時
				changeCondition();
			}
		});
		add(jButtonOperation, BorderLayout.NORTH);
	}

	/**
	 * 直接setExpandedで条件変更をします。 trueが渡されたときには開き、falseのときには閉じます。
	 * 内部的には、現在の設定と異なる場合にchangeConditionを呼び出して変更します。
	 * 
	 * @param b
	 *            true:展開、false:収容
	 */
	public void setExpanded(boolean b) {
		if (expanded != b) {
			// changeCondition flips the state rather than setting it, so this guard keeps a
			// repeated call with the current value from toggling it back.
			changeCondition();
		}
	}

	/**
	 * 条件（開閉）を変更します。
	 */
	private void changeCondition() {
		expanded = !expanded;
		if (expanded) {
			// In BorderLayout, adding at CENTER replaces any component already there.
			add(mainComponent, BorderLayout.CENTER);
			jButtonOperation.setIcon(iconExpanded);
		} else {
			remove(mainComponent);
			jButtonOperation.setIcon(iconClosed);
		}
		// Packing resizes the window to the new preferred size so the expanded content gets room
		// and the window shrinks again on collapse; without a window ancestor only the repaint
		// happens.
		packWindow();
		repaint();
	}

	/**
	 * ウィンドウをパックし、書き換え等を反映させます。
	 */
	private void packWindow() {
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null) {
			window.pack();
		}
	}
	
	/**
	 * メインコンポーネントを取得します。
	 * @return メインコンポーネント
	 */
	public JComponent getMainComponent() {
		return mainComponent;
	}
}
