/*
 * Combo box model for a single element type: add appends a bean through addElement, and
 * getSelected casts the selected item back, unchecked, to that type.
 */
package jp.quadevex.sos.pattern;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * タイトル: ストラテジパターンに基づいたコンボボックスモデル<br>
 * このモデルは、どんなコンボボックスの要素に対しても使えるモデルです。<br>
 *
 */
public class ComboModelStrategy<E> extends DefaultComboBoxModel implements
        ComboBoxModel {

    /**
     * 要素の追加
     */
    public void add(E bean) {
        super.addElement(bean);
    }

    @SuppressWarnings("unchecked")
    public E getSelected() {
        return (E) super.getSelectedItem();
    }


}
