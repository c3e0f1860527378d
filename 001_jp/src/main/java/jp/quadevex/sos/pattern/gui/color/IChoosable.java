/*
 * Lets a component allow or block the user from picking a color.
 */
package jp.quadevex.sos.pattern.gui.color;

public interface IChoosable {

    // 色をユーザに選択させるか否か
    public void setChoosable(boolean isChoosable);
}
