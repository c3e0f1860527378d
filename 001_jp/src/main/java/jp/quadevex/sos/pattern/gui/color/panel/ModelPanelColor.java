/*
 * Keeps an ordered list of ModelCanvasColor objects whose size is set by setNumber. It notifies
 * its own observers once per color added, passing the new model, and once per color removed,
 * passing null. The bulk update methods apply arrays of colors from the start of the list and
 * ignore surplus entries, and getColorArray exports the colors as component arrays.
 */
package jp.quadevex.sos.pattern.gui.color.panel;

import java.awt.Color;
import java.util.ArrayList;

import jp.quadevex.sos.pattern.gui.color.ModelCanvasColor;
import jp.quadevex.sos.pattern.observer.IObserver;
import jp.quadevex.sos.pattern.observer.ObserverSet;

/**
 * 色のデータを扱うモデル。numberで指定された数だけ、canvasのための
 * ModelCanvasColorを動的に生成して保持する。
 * 色の数が変化するとオブザーバに通知する。
 */
public class ModelPanelColor {

    /** 名前。toStringで返される */
    private String name;

    /**
     * 乱数で色を決定するか否か。
     */
    private boolean randomColor;

    private ArrayList<ModelCanvasColor> listModels = new ArrayList<ModelCanvasColor>();

    /**
     * Observers of the color count, not of individual colors; those register on each
     * ModelCanvasColor.
     */
    private ObserverSet observers = new ObserverSet();

    /**
     * @param id 名前
     */
    public ModelPanelColor(String id) {
        this.name = id;
        randomColor = false;
    }

    public ModelPanelColor() {
        this("");
    }

    public String toString() {
        return name;
    }

    protected ModelCanvasColor createModel() {
        if (randomColor) {
            // A random non-negative int; new Color(int) keeps only its low 24 bits, giving a
            // random opaque color.
            int value = (int) (Math.random() * Integer.MAX_VALUE);
            return new ModelCanvasColor(value);
        } else {
            // The default color is black, rgb 0.
            return new ModelCanvasColor();
        }
    }

    public void clearColor() {
        // Each color becomes black but keeps its own alpha, since setColor discards the incoming
        // alpha.
        for (int i = 0; i < getNumber(); i++) {
            get(i).setColor(Color.black);
        }
    }

    public void updateColor(int index, Color color) {
        get(index).setColor(color);
    }

    public void updateColor(int index, int[] data) {
        get(index).setColor(data);
    }

    // 各色にRGB配列を適用する。
    public void updateColor(int[][] data) {
        // Only the overlap is updated: 2 rows for 4 colors change colors 0 and 1, while 6 rows for
        // 4 colors ignore the last 2 rows.
        int n = Math.min(data.length, getNumber());
        for (int i = 0; i < n; i++) {
            get(i).setColor(data[i]);
        }
    }

    // 各色にRGB値を適用する。
    public void updateColor(int[] dataInt) {
        // Each int is read as 0xRRGGBB; its top byte is ignored, and each color keeps its own
        // alpha.
        int n = Math.min(dataInt.length, getNumber());
        for (int i = 0; i < n; i++) {
            get(i).setColor(dataInt[i]);
        }
    }

    public Color getColor(int index) {
        return get(index).getColor();
    }

    public Color[] getColor() {
        Color[] result = new Color[getNumber()];
        for (int i = 0; i < result.length; i++) {
            result[i] = getColor(i);
        }
        return result;
    }

    public int getColorInt(int index) {
        return getColor(index).getRGB();
    }

    public int[] getColorInt() {
        int[] array = new int[getNumber()];
        for (int i = 0; i < array.length; i++) {
            array[i] = getColorInt(i);
        }
        return array;
    }

    public String getColorString(int index) {
        return get(index).getColorString();
    }

    public void setName(String name) {
        this.name = name;
    }

    public void updateColor(Color[] color) {
        // As with the other updates, the alpha of the given Colors is not applied.
        int n = Math.min(color.length, getNumber());
        for (int i = 0; i < n; i++) {
            get(i).setColor(color[i].getRGB());
        }
    }

    /**
     * 色をRGBの配列で返す。透過色がある場合はRGBAの配列で返す。
     * @return 色ごとの成分配列
     */
    public int[][] getColorArray() {
        Color[] colors = getColor();

        // アルファチャンネルが指定されているか否か
        boolean isTransparent = false;
        for (int i = 0; i < colors.length; i++) {
            // A single translucent color switches every row to four entries: opaque red plus blue
            // at alpha 128 give {{255,0,0,255},{0,0,255,128}}.
            if (colors[i].getAlpha() < 255) {
                isTransparent = true;
                break;
            }
        }

        if (isTransparent) {
            return getTransparentColorArray();
        } else {
            return getColorsArray();
        }
    }

    private int[][] getColorsArray() {
        // With no colors, the result is an empty array.
        int[][] result = new int[getNumber()][3];
        for (int i = 0; i < result.length; i++) {
            setRGB(getColor(i), result[i]);
        }
        return result;
    }

    private int[][] getTransparentColorArray() {
        int[][] result = new int[getNumber()][4];
        for (int i = 0; i < result.length; i++) {
            Color color = getColor(i);
            setRGB(color, result[i]);
            result[i][3] = color.getAlpha();
        }
        return result;
    }

    private void setRGB(Color color, int[] result) {
        result[0] = color.getRed();
        result[1] = color.getGreen();
        result[2] = color.getBlue();
    }

    public void setRandomColor(boolean randomColor) {
        this.randomColor = randomColor;
    }

    /**
     * 色の数を返す
     * @return 色の数
     */
    public int getNumber() {
        return listModels.size();
    }

    /**
     * n is expected to be zero or more. Growing from 2 to 5 calls add three times, and shrinking
     * from 5 to 3 calls remove(3) twice.
     */
    public void setNumber(int n) {
        int oldN = listModels.size();
        if (oldN == n) {
            return;
        }
        int diff = n - oldN;
        if (diff > 0) {
            for (int i = 0; i < diff; i++) {
                add();
            }
        } else {
            for (int i = diff; i < 0; i++) {
                // Each removal shifts the later colors down, so index n always holds the first
                // surplus color, and the loop runs -diff times.
                remove(n);
            }
        }
    }

    /**
     * 色を1つ追加する
     */
    private ModelCanvasColor add() {
        ModelCanvasColor model = createModel();
        listModels.add(model);
        // Observers receive the new model, which JPanelColor uses to add a canvas.
        observers.notify(model);
        return model;
    }

    /**
     * 指定されたindexの色を1つ削除する
     */
    private void remove(int index) {
        // An index past the end removes nothing and sends no notification.
        if (index < listModels.size()) {
            listModels.remove(index);
            observers.notify(null);
        }
    }

    public void addObserver(IObserver observer) {
        observers.addObserver(observer);
    }

    public void removeObserver(IObserver observer) {
        observers.removeObserver(observer);
    }

    public ModelCanvasColor get(int index) {
        // Returns null past the end; a negative index still reaches ArrayList.get, which throws
        // IndexOutOfBoundsException.
        if (index < listModels.size()) {
            return listModels.get(index);
        }
        return null;
    }
}
