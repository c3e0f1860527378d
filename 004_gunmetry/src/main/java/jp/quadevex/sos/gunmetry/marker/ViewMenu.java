/*
 * Builds the Marker menu with three items, Open, Undo and Save, and each item passes its click on
 * to the ModelMarker that setAbstraction supplies. All three items start disabled, so none of them
 * can fire until something enables it. setAbstraction must have run before then, because every
 * listener dereferences modelMarker.
 */
package jp.quadevex.sos.gunmetry.marker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import jp.quadevex.sos.framework.IAbstraction;
import jp.quadevex.sos.framework.IPresentation;

/**
 * [Marker]メニュー<br>
 * Open and Undo are enabled by DecoratorLoad, Save by DecoratorPostAnalysis.
 */
public class ViewMenu extends JMenu implements IPresentation {
/* フィールド ---------------------------------------- */
    JMenuItem jMenuItemOpen = new JMenuItem("Open markers...");
    JMenuItem jMenuItemUndo = new JMenuItem("Undo");
    JMenuItem jMenuItemSave = new JMenuItem("Save markers...");
    private ModelMarker modelMarker;
/* メソッド ------------------------------------------ */
    public ViewMenu() {
        setText("Marker");
        // Each item stays disabled until something outside this class turns it on.
        jMenuItemOpen.setEnabled(false);
        jMenuItemUndo.setEnabled(false);
        jMenuItemSave.setEnabled(false);
        jMenuItemOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                modelMarker.openMarker();
            }
        });
        jMenuItemUndo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Undo replaces the current markers with the model's stored memento.
                modelMarker.restoreMemento();
            }
        });
        jMenuItemSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                modelMarker.saveMarkers();
            }
        });
        add(jMenuItemOpen);
        add(jMenuItemUndo);
        add(jMenuItemSave);
    }

    /**
     * The cast means that any abstraction other than a ModelMarker throws a ClassCastException
     * here, not at the first click.
     */
    public void setAbstraction(IAbstraction abstraction) {
        modelMarker = (ModelMarker) abstraction;
    }
}
