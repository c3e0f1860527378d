/*
 * Builds an index stepper from first, previous, next and last buttons around a label. setIndex
 * accepts only values strictly between minSentinel and maxSentinel, so each button just computes a
 * target and lets that check ignore steps past either end. The label shows index+offset. Each
 * accepted change fires an "index" PropertyChangeEvent through the panel's own
 * PropertyChangeSupport, to which the overridden listener methods route. addMaxSentinel and
 * subtractMaxSentinel let calling code grow or shrink the range as items are added or removed.
 */
package jp.quadevex.sos.lib.panel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * インデックス変更パネル
 * 
 */
public class JIndexPanel extends JPanel {
	/** serialVersionUID */
	private static final long serialVersionUID = 2064202760075375586L;
	
	/**
	 * Starts at 0, and setValues never clamps it, so it can lie outside a newly set range until
	 * the next setIndex.
	 */
	private int index;
	private int offset;
	/**
	 * Both sentinels are exclusive bounds: with -1 and 3 the valid indices are 0, 1 and 2.
	 */
	private int minSentinel;
	private int maxSentinel;
	
	// Bound property support
	public final static String PROP_INDEX = "index"; //NOI18N
	private PropertyChangeSupport propertySupport;	
	
	// Components
	private JButton jButtonFirst;
	private JButton jButtonLast;
	private JButton jButtonNext;
	private JButton jButtonPrev;
	private JLabel jLabelIndex;

	/**
	 * インスタンス生成
	 */
	public JIndexPanel() {
		initComponents();
		// Init(bound) properties support
		propertySupport = new PropertyChangeSupport(this);
		// The defaults allow indices 0 and 1, with the label showing them unchanged.
		setValues(0, -1, 2);
	}
	
	/**
	 * インデックス等の値を変更します。
	 * @param offset 画面表示用のインデックス基準値(通常0)
	 * @param min 最小のインデックス-1
	 * @param max 最大のインデックス+1
	 */
	public void setValues(int offset, int min, int max) {
		// The current index is not checked and the label is not refreshed here, so a new offset
		// shows only after the next accepted setIndex.
		this.offset = offset;
		this.minSentinel = min;
		this.maxSentinel = max;
	}
	
	/**
	 * 現在選択されているインデックスを取得します。
	 * @return 選択されているインデックス
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * 現在選択されているインデックスを変更します。
	 * @param newIndex 新しいインデックス
	 */
	public void setIndex(int newIndex) {
		// Out-of-range requests are ignored silently; e.g. with sentinels -1 and 3, setIndex(3)
		// from ">>" at index 2 does nothing.
		if (minSentinel<newIndex && newIndex<maxSentinel) {
			// 変更前インデックス
			int oldValue = index;

			// 新しいインデックス設定
			index = newIndex;
			// PropertyChangeSupport skips firing when old and new are equal, so setting the
			// current index only rewrites the label.
			propertySupport.firePropertyChange("index", oldValue, index);

			// ラベル上のインデックス書き換え
			jLabelIndex.setText(Integer.toString(index+offset));
		}
		
	}
	
	/**
	 * 最大値センチネルに1を足します。
	 * プログラムからインデックスを加える場合に用います。
	 */
	public void addMaxSentinel() {
		// With maxSentinel 3 an increment to 4 makes index 3 reachable, e.g. after an item is
		// appended.
		maxSentinel++;
	}
	
	/**
	 * 最大値センチネルから1を引きます。
	 * プログラムからインデックスを減らす場合に用います。
	 * インデックスがはみ出る場合は、現在の最大値にセットされます。
	 */
	public void subtractMaxSentinel() {
		maxSentinel--;
		// If the range shrank under the current index, it moves to the new last index; e.g.
		// maxSentinel 4 and index 3 become 3 and 2. When max-1 is not above minSentinel, setIndex
		// rejects the value and the index stays.
		if (maxSentinel <= index) {
			setIndex(maxSentinel - 1);
		}
	}

	/**
	 * リスナーを追加します。
	 * @param listener リスナー
	 */
	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// Listeners registered here get only events fired by propertySupport, i.e. index changes,
		// not JComponent's own bound properties.
		propertySupport.addPropertyChangeListener(listener);
	}
	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertySupport.removePropertyChangeListener(listener);
	}
	
	/**
	 * コンポーネントを初期化します。
	 */
	private void initComponents() {
		// コンポーネントを初期化
		jButtonFirst = new JButton();
		jButtonPrev = new JButton();
		jLabelIndex = new JLabel();
		jButtonNext = new JButton();
		jButtonLast = new JButton();
		
		// 「|<」ボタン
		jButtonFirst.setFont(new java.awt.Font("MS UI Gothic", Font.BOLD, 10));
		jButtonFirst.setForeground(new Color(0, 0, 255));
		jButtonFirst.setText("|<"); // NOI18N
		jButtonFirst.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonFirstActionPerformed(evt);
			}
		});
		// JPanel's default FlowLayout lays the controls out left to right in the order they are
		// added.
		add(jButtonFirst);

		// 「<<」ボタン
		jButtonPrev.setFont(new java.awt.Font("MS UI Gothic", Font.BOLD, 10));
		jButtonPrev.setForeground(new Color(0, 0, 255));
		jButtonPrev.setText("<<"); // NOI18N
		jButtonPrev.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonPrevActionPerformed(evt);
			}
		});
		add(jButtonPrev);

		// インデックス表示ラベル「0」
		jLabelIndex.setHorizontalAlignment(SwingConstants.CENTER);
		jLabelIndex.setText("0"); // NOI18N
		// A fixed 30x20 label keeps the buttons from shifting as the number of displayed digits
		// changes.
		jLabelIndex.setMinimumSize(new java.awt.Dimension(30, 20));
		jLabelIndex.setPreferredSize(new java.awt.Dimension(30, 20));
		add(jLabelIndex);

		// 「>>」ボタン
		jButtonNext.setFont(new java.awt.Font("MS UI Gothic", Font.BOLD, 10));
		jButtonNext.setForeground(new Color(0, 0, 255));
		jButtonNext.setText(">>"); // NOI18N
		jButtonNext.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonNextActionPerformed(evt);
			}
		});
		add(jButtonNext);

		// 「>|」ボタン
		jButtonLast.setFont(new java.awt.Font("MS UI Gothic", Font.BOLD, 10));
		jButtonLast.setForeground(new Color(0, 0, 255));
		jButtonLast.setText(">|"); // NOI18N
		jButtonLast.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonLastActionPerformed(evt);
			}
		});
		add(jButtonLast);
	}

	// 「>|」ボタン押下時の処理。
	private void jButtonLastActionPerformed(ActionEvent evt) {
		/* （最大値センチネル-1）を設定します*/
		setIndex(maxSentinel - 1);
	}

	// 「|<」ボタン押下時の処理。
	private void jButtonFirstActionPerformed(ActionEvent evt) {
		/* （最小値センチネル+1）を設定します */
		setIndex(minSentinel + 1);
	}

	// 「<<」ボタン押下時の処理。
	private void jButtonPrevActionPerformed(ActionEvent evt) {
		// At the lower end the target falls on minSentinel and setIndex drops it.
		setIndex(index - 1);
	}

	// 「>>」ボタン押下時の処理。
	private void jButtonNextActionPerformed(ActionEvent evt) {
		setIndex(index + 1);
	}

}
