/*
 * Builds a two-column form on a GridBagLayout: each labeled control takes one row, with its label
 * right-aligned in column 0 and the control stretched across column 1. Both addComponent overloads
 * share nItem as the next free row, so rows follow call order. Each labeled control is also kept
 * in a list for its kind. Because of that, the getters take an index that counts only controls of
 * that kind in the order they were added, not the row. Components added without a label span both
 * columns and go into no list.
 */
package jp.quadevex.sos.lib.panel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * 種々のコンポーネントを持つ汎用パネル。
 */
public class JGenericPanel extends JPanel {
	/** serialVersionUID */
	private static final long serialVersionUID = 7978143378983490333L;
	
	/** アイテムの連番 */
	private int nItem = 0;
	
	// 各種コンポーネントのリスト
	private ArrayList<JSpinner> listNumberSpinner;
	private ArrayList<JFormattedTextField> listNumberField;
	private ArrayList<JComboBox> listChoiceField;
	
	
	/**
	 * インスタンス生成
	 */
	public JGenericPanel() {
		setLayout(new GridBagLayout());

		// 各種リスト
		listNumberSpinner = new ArrayList<JSpinner>();
		listNumberField = new ArrayList<JFormattedTextField>();
		listChoiceField = new ArrayList<JComboBox>();
	}
	
	/**
	 * コンポーネントを、ラベル付きで配置します。
	 * @param label ラベル
	 * @param component コンポーネント
	 */
	private void addComponent(String label, JComponent component) {
		JLabel jLabel = new JLabel(label);
		// Label and control share row nItem, and the counter only advances after both are placed,
		// so each pair stays on one row.
		add(jLabel, getGridBagConstraints(0, nItem, true));
		add(component, getGridBagConstraints(1, nItem, false));
		nItem++;
	}
	
	/**
	 * GridBagConstraintsの作成
	 * @param x x
	 * @param y y
	 * @param isLabel ラベルの場合true、それ以外false
	 */
	private GridBagConstraints getGridBagConstraints(int x, int y, boolean isLabel) {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = x;
		constraints.gridy = y;
		constraints.gridwidth = 1;
		
		if (isLabel) {
			// Anchoring labels EAST lines labels of different widths up against the control
			// column; the insets leave a 10px outer margin and a 1px gap.
			constraints.anchor = GridBagConstraints.EAST;
			constraints.insets = new Insets(0, 10, 0, 1);
		}
		else {
			// Controls fill their cell horizontally, so every control in the column takes the
			// widest one's width; the 10px right inset mirrors the label's left margin.
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(0, 1, 0, 10);
		}
		
		return constraints;
	}
	
	/**
	 * コンボボックスの追加
	 * @param label ラベル
	 * @param items 選択肢
	 * @param defaultItemIndex デフォルト選択肢インデックス
	 */
	public void addChoice(String label, String[] items, int defaultItemIndex) {
		JComboBox comboBox = new JComboBox();
		for (int i=0; i<items.length; i++) {
			comboBox.addItem(items[i]);
		}
		// JComboBox rejects an index below -1 or at least items.length with
		// IllegalArgumentException before the box is added to the panel; -1 leaves nothing
		// selected.
		comboBox.setSelectedIndex(defaultItemIndex);
		addComponent(label, comboBox);
		// getChoiceIndex counts only combo boxes: the first addChoice is index 0 even if it sits
		// on the third row.
		listChoiceField.add(comboBox);
	}
	
	/**
	 * 数字テキストボックス（スピナー無し）の追加
	 * @param label ラベル
	 * @param defaultValue デフォルト値
	 * @param digits 小数点以下桁数
	 */
	public void addNumericField(String label, double defaultValue, int digits) {
		// 表示形式を設定
		DecimalFormat nf = new DecimalFormat();
		// Equal minimum and maximum fraction digits fix the display to exactly that many places;
		// e.g. digits 2 shows 3.5 as 3.50.
		nf.setMinimumFractionDigits(digits);
		nf.setMaximumFractionDigits(digits);
		
		// フィールドの生成
		JFormattedTextField formattedField;
		formattedField = new JFormattedTextField(nf);
		formattedField.setValue(defaultValue);
		formattedField.setPreferredSize(new Dimension(80, 18));
		formattedField.setHorizontalAlignment(JTextField.RIGHT);
		addComponent(label, formattedField);
		listNumberField.add(formattedField);
	}
	
	/**
	 * 数字スピナーの追加
	 * @param label ラベル
	 * @param model スピナーのモデル
	 */
	public void addNumericSpinner(String label, SpinnerNumberModel model) {
		JSpinner spinner = new JSpinner(model);
		spinner.setPreferredSize(new Dimension(80, 18));
		addComponent(label, spinner);
		listNumberSpinner.add(spinner);
	}
	
	/**
	 * インデックス指定で、JSpinner上の数値を取得します。
	 * @param componentIndex コンポーネントインデックス
	 * @return 取得値
	 */
	public Object getSpinnerNumber(int componentIndex) {
		JSpinner spinner;
		spinner = listNumberSpinner.get(componentIndex);
		return spinner.getValue();
	}
	
	/**
	 * インデックス指定で、JFormattedTextField上の数値を取得します。
	 * @param componentIndex コンポーネントインデックス
	 * @return 取得値
	 */
	public double getFieldNumber(int componentIndex) {
		JFormattedTextField formattedField;
		formattedField = listNumberField.get(componentIndex);
		try {
			// commitEdit parses the text typed so far into the value, which it may not yet hold if
			// focus never left the field. If parsing fails, the exception is printed and the last
			// valid value stays.
			formattedField.commitEdit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The value is read as a Number because a parsed entry may come back as a Long rather than
		// a Double, e.g. when the text has no fraction.
		return ((Number)formattedField.getValue()).doubleValue();
	}
	
	/**
	 * インデックス指定で、コンボボックスの選択インデックスを取得します。
	 * @param componentIndex コンポーネントインデックス
	 * @return 選択インデックス
	 */
	public int getChoiceIndex(int componentIndex) {
		JComboBox comboBox;
		comboBox = listChoiceField.get(componentIndex);
		// Returns -1 when nothing is selected, e.g. after addChoice with default index -1.
		return comboBox.getSelectedIndex();
	}
	
	/**
	 * パネルにコンポーネントを追加します。
	 * @param component コンポーネント
	 */
	public void addComponent(JComponent component) {
		// コンストレイントの生成
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = nItem;
		// Spanning both columns with default anchor and fill centers the component at its
		// preferred size under the labeled rows.
		constraints.gridwidth = 2;
		
		add(component, constraints);
		nItem++;
	}

}
