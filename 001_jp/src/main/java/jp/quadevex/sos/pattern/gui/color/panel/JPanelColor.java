/*
 * Shows a ModelPanelColor as rows, each a right-aligned JLabel beside a color canvas bound to one
 * ModelCanvasColor. setModel rebinds the existing canvases, then adds or removes rows until their
 * count matches the model. After that the panel observes the model: each new color adds a row, and
 * each removal drops the last row. The choosable flag, label base, canvas class and extra observer
 * are read only when a canvas is created or bound, so they should be set before setModel.
 */
package jp.quadevex.sos.pattern.gui.color.panel;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jp.quadevex.sos.pattern.gui.color.IChoosable;
import jp.quadevex.sos.pattern.gui.color.IColorObserver;
import jp.quadevex.sos.pattern.gui.color.JCanvasColor;
import jp.quadevex.sos.pattern.gui.color.ModelCanvasColor;
import jp.quadevex.sos.pattern.observer.IObserver;

/**
 * カラー配列を扱えるようにするコンポーネント。<br>
 * canvasColorを任意の数用意できる。指定に従って、レイアウト調整する。<br>
 * canvasClass属性によって、Canvasのクラスを変更できるようになっている。<br>
 *
 */
public class JPanelColor extends JPanel
    implements IChoosable, IObserver<ModelCanvasColor> {

    private static final long serialVersionUID = 1536799542636830667L;
    //-------------------- fields --------------------------

    /** ユーザに色を選択させるか否か */
    private boolean isChoosable = false;

    /** canvasのリスト */
    private ArrayList<IColorObserver> listCanvas = new ArrayList<IColorObserver>();

    /** modelクラス */
    private ModelPanelColor model;

    /** ラベルのベース文字列 */
    protected String labelBase;

    /** コンポーネント自体の名前。toStringで返される */
    private String labelName;

    /** 生成するCanvasのクラス。 */
    private Class<IColorObserver> canvasClass;

    /**
     * Extra observer added to each ModelCanvasColor that gets a canvas here, so callers hear about
     * single color changes.
     */
    private IObserver observer;
    //------------------------------------------------------

    public JPanelColor() {
        this(JCanvasColor.class);
    }

    /**
     * cls must be an IColorObserver that is also a Component and has an accessible no-argument
     * constructor.
     */
    public JPanelColor(Class cls) {
        setCanvasClass(cls);
        initComponents();
    }

    /**
     *
     * ユーザに色を選択させるか否かを指定する。
     * モデルを差し替える前に設定すること
     * 新しく生成されるcanvasにこの設定を適用する
     * @param isChoosable 色を選択させる場合はtrue, そうでない場合はfalse
     */
    public void setChoosable(boolean isChoosable) {
        this.isChoosable = isChoosable;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String toString() {
        return labelName;
    }

    public ModelPanelColor getModel() {
        return model;
    }

    /**
     * The model must be non-null. It is registered first so later add and remove notifications
     * reach update; the previous model is no longer observed, and the canvases kept from it are
     * bound to the new model's colors.
     */
    public void setModel(ModelPanelColor model) {
        if (this.model != null) {
            this.model.removeObserver(this);
        }
        this.model = model;
        this.model.addObserver(this);
        // Rebinds the canvases both sizes share. With 3 canvases and a 5-color model, canvases 0
        // to 2 take colors 0 to 2 and two more are added; with a 2-color model, canvases 0 and 1
        // are rebound and one is removed.
        for (int i = 0; i < Math.min(listCanvas.size(), model.getNumber()); i++) {
            listCanvas.get(i).setModel(model.get(i));
            if (observer != null) {
                model.get(i).addObserver(observer);
            }
        }
        synchronizeCanvasToModel();
    }

    private void synchronizeCanvasToModel() {
        int n = model.getNumber();
        int oldN = listCanvas.size();

        if (oldN == n) {
            return;
        }
        if (oldN < n) {
            addCanvases(oldN, n);
        } else {
            removeCanvases(oldN - n);
        }

        pack();
    }

    private void removeCanvases(int diff) {
        for (int i = 0; i < diff; i++) {
            // Always removes the current last row, which matches the index arithmetic in
            // removeCanvas.
            removeCanvas(listCanvas.size() - 1);
        }
    }

    private void addCanvases(int start, int end) {
        for (int i = start; i < end; i++) {
            addCanvas(model.get(i));
        }
    }

    public int getColorNumber() {
        return listCanvas.size();
    }

    /**
     * Canvasを生成して、ModelCanvasColorを設定する
     * @param variableModel
     */
    private void addCanvas(ModelCanvasColor variableModel) {
        IColorObserver canvas = createCanvas();
        canvas.setModel(variableModel);
        // The canvas is added before its label, so the panel's components alternate canvas then
        // label for each row; removeCanvas depends on that order.
        add((Component) canvas, getCanvasConstraints());

        // 部分アップデートのObserverを設定する
        if (observer != null) {
            variableModel.addObserver(observer);
        }

        // ラベルをつける
        JLabel label = new JLabel(canvas.getLabel() + ": ");
        label.setForeground(new Color(0x666666));
        // The label shows the canvas label plus ": " in grey.
        add(label, getLabelConstraints());
    }

    protected IColorObserver createCanvas() {
        IColorObserver canvas = instanceCanvas();
        // Numbering is 1-based and is computed before the canvas joins listCanvas, so with
        // labelBase "Color" the first canvas is "Color1".
        String label = labelBase + new Integer(listCanvas.size() + 1).toString();
        canvas.setLabel(label);
        // The choosable flag is copied only at creation, so later changes do not reach existing
        // canvases.
        canvas.setChoosable(isChoosable);
        listCanvas.add(canvas);
        return canvas;
    }

    private IColorObserver instanceCanvas() {
        try {
            // Needs an accessible no-argument constructor; on failure the stack trace is printed
            // and null is returned.
            return canvasClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    private GridBagConstraints getCanvasConstraints() {
        GridBagConstraints canvasConst = new GridBagConstraints();
        canvasConst.gridx = 1;
        // Canvases go in column 1 and labels in column 0; with RELATIVE, each component takes the
        // next row of its column.
        canvasConst.gridy = GridBagConstraints.RELATIVE;

        return canvasConst;
    }

    private GridBagConstraints getLabelConstraints() {
        GridBagConstraints labelConst = new GridBagConstraints();
        labelConst.gridx = 0;
        labelConst.gridy = GridBagConstraints.RELATIVE;
        labelConst.anchor = GridBagConstraints.EAST;
        labelConst.insets = new Insets(0, 0, 3, 5);

        return labelConst;
    }

    private void removeCanvas(int index) {
        // The canvas of a row sits at component index 2 * index, which holds only while the panel
        // contains nothing but these pairs in order.
        remove(index * 2); // canvas
        remove(index * 2); // label が詰めて来るので同じIndex
        listCanvas.remove(index);
    }

    private void pack() {
        // When the panel is not yet inside a window, nothing is resized.
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.pack();
        }
    }

    /** レイアウトを初期化する */
    private void initComponents() {
        setLayout(new GridBagLayout());
    }

    /**
     * Takes effect only for canvases created or rebound afterwards.
     */
    public void setObserver(IObserver observer) {
        this.observer = observer;
    }

    /**
     * Called once per color added, with the new model, and once per color removed, with null.
     * Shrinking from 5 to 3 colors gives two null calls, leaving rows 0 to 2 bound to colors 0 to
     * 2.
     */
    public void update(ModelCanvasColor changed) {
        if (changed == null) {
            removeCanvas(listCanvas.size() - 1);
        } else {
            addCanvas(changed);
        }

        pack();
    }

    public void setCanvasClass(Class canvasClass) {
        this.canvasClass = canvasClass;
    }

    public void setLabelBase(String labelBase) {
        this.labelBase = labelBase;
    }

    /**
     * Forces every canvas to repaint without changing any model.
     */
    public void updateCanvases() {
        for (int i = 0; i < listCanvas.size(); i++) {
            listCanvas.get(i).update(null);
        }
    }
}
