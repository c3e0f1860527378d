/*
 * An ANALYSIS button that starts disabled, is switched on and off by READY_TO_ANALYSIS
 * notifications, and runs the marker model's watershed analysis when clicked.
 */
package jp.quadevex.sos.gunmetry.marker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import jp.quadevex.sos.framework.IAbstraction;
import jp.quadevex.sos.framework.IPresentation;
import jp.quadevex.sos.gunmetry.common.Mediator;
import jp.quadevex.sos.pattern.observer.IObserver;

/**
 * [ANALYSIS]ボタン<br>
 */
public class ViewButtonAnalysis
extends JButton implements IPresentation, IObserver<Boolean>{
/* フィールド ---------------------------------------- */
    protected ModelMarker modelMarker;
/* メソッド ------------------------------------------ */
    /**
     * コンストラクタ
     */
    public ViewButtonAnalysis() {
        initialize();
        Mediator.add(Mediator.Subjects.READY_TO_ANALYSIS, this);
    }
    /**
     * 初期化
     */
    private void initialize() {
        setText("ANALYSIS");
        // Stays disabled until the Mediator reports at least one object and one background marker.
        setEnabled(false);
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // modelMarker comes from setAbstraction and is null until that runs.
                modelMarker.doWatershed();
            }
        });
    }
    /**
     * IPresentation
     */
    public void setAbstraction(IAbstraction abstraction) {
        modelMarker = (ModelMarker)abstraction;
    }
    /**
     * Observer update
     */
    public void update(Boolean value) {
        // Auto-unboxes the Boolean, so a null notification would throw NullPointerException.
        setEnabled(value);
    }    
}
