/*
 * Mirrors each Boolean published on the Mediator's POST_ANALYSIS subject onto the menu's Save
 * item, so saving is possible only after an analysis has reported success; registration happens in
 * the constructor.
 */
package jp.quadevex.sos.gunmetry.marker;

import jp.quadevex.sos.gunmetry.common.Mediator;
import jp.quadevex.sos.pattern.observer.IObserver;

/**
 * 解析が行われたかどうかに応じて
 * メニュー項目の有効・無効を決定する<br>
 */
public class DecoratorPostAnalysis implements IObserver<Boolean>{
/* フィールド ---------------------------------------- */
    private ViewMenu menu;
/* メソッド ------------------------------------------ */
    /**
     * コンストラクタ
     * @param menu 親となるメニュー
     */
    public DecoratorPostAnalysis(ViewMenu menu) {
        this.menu = menu;
        Mediator.add(Mediator.Subjects.POST_ANALYSIS, this);
    }
    /*
     * Observer update
     */
    public void update(Boolean value) {
        // Auto-unboxing: a null notification would throw NullPointerException here instead of
        // disabling the item.
        boolean enabled = value;
        menu.jMenuItemSave.setEnabled(enabled);
    }
}
