package jp.quadevex.sos.framework;

import javax.swing.JComponent;

/**
 * Adds GUI parts into a container chosen by name, so callers need no reference to it.
 */
public interface IAdapterPanel
{
    /**
     * パネル要素が中に入っている名前のパネルにJPanelなどのGUI部品を透過的に追加します。
     * @param name パネル部品が収められているパネル
     * @param panel 追加するGUI部品
     */
    void addToContainer(String name, JComponent panel);

    void addToContainer(String name, JComponent panel, Object constraints);

    /**
     * パネル要素が中に入っている名前のパネルにJPanelなどのGUI部品を透過的に追加します。
     * @param name パネル部品が収められているパネル
     * @param panel 追加するGUI部品
     * @param index JPanelなど複数のコンポーネントを 収める場合の収める順番
     */
    void addToContainer(String name, JComponent panel, int index);
}
