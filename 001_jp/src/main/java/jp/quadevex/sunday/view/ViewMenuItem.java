/*
 * A Swing menu item that hands each of its action events to the IMenuListener given at
 * construction.
 */
package jp.quadevex.sunday.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * メニューアイテムの実装.
 * 
 */
public class ViewMenuItem extends JMenuItem {
	/** シリアルバージョン */
	private static final long serialVersionUID = -7568501798849509042L;

	/** 委譲先インスタンス */
	private IMenuListener listener;

	/**
	 * コンストラクタ.
	 * 
	 * @param listener
	 *            委譲先インスタンス
	 */
	public ViewMenuItem(IMenuListener listener) {
		// Set before initialize, because the action listener added there reads this field.
		this.listener = listener;
		initialize();
	}

	private void initialize() {
		addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The field is read on each action, including one fired by doClick.
				listener.execute();
			}
		});
	}
}
