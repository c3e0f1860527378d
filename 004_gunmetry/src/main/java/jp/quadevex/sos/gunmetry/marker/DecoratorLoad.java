/*
 * Enables the menu's Open and Undo items only while the image published on the Mediator's LOAD
 * subject is non-null, and disables them when null is published. It registers itself in the
 * constructor, so the menu it is given must already hold both items.
 */
package jp.quadevex.sos.gunmetry.marker;

import java.awt.Image;

import jp.quadevex.sos.gunmetry.common.Mediator;
import jp.quadevex.sos.pattern.observer.IObserver;

/**
 * 画像がロードされたかどうかに応じて
 * メニュー項目の有効・無効を決定する<br>
 */
public class DecoratorLoad implements IObserver<Image>{
/* フィールド ---------------------------------------- */
    private ViewMenu menu;
/* メソッド ------------------------------------------ */
    /*
     * コンストラクタ
     */
    public DecoratorLoad(ViewMenu menu) {
        this.menu = menu;
        Mediator.add(Mediator.Subjects.LOAD, this);
    }
    /*
     * Observer update
     */
    public void update(Image value) {
        boolean enabled = (value != null);
        menu.jMenuItemOpen.setEnabled(enabled);
        menu.jMenuItemUndo.setEnabled(enabled);
    }
}
