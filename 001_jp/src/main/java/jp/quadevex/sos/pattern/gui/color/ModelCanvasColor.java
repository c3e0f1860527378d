/*
 * Holds one color plus a separate alpha value, and notifies its observers with a null argument on
 * every color or alpha change. Every setter funnels into setColor(int), which keeps only the low
 * 24 RGB bits of its input and adds the stored alpha, so alpha changes only through setAlpha.
 */
package jp.quadevex.sos.pattern.gui.color;

import java.awt.Color;

import jp.quadevex.sos.pattern.observer.IObservable;
import jp.quadevex.sos.pattern.observer.IObserver;
import jp.quadevex.sos.pattern.observer.ObserverSet;

public class ModelCanvasColor implements IObservable {

    // メンバ変数
    private Color color;
    /**
     * Applied to every color that is set; it defaults to 255 (opaque), matching the opaque Color
     * built by the constructor.
     */
    private int alpha = 255;
    protected ObserverSet observers = new ObserverSet();

    // コンストラクタ
    public ModelCanvasColor() {
        this(0);
    }

    public ModelCanvasColor(int rgb) {
        color = new Color(rgb);
    }

    // getter
    public Color getColor() {
        return color;
    }

    public int getColorInt() {
        return color.getRGB();
    }

    // setter
    public void setColor(int data) {
        // The input's own top byte is discarded: for example, alpha 128 and data 0xFF123456 give
        // 0x80123456.
        int argb = alpha << 24 | (data & 0xffffff);
        // アルファ値が指定されたのでここでtrue
        color = new Color(argb, true);
        observers.notify(null);
    }

    public void setColor(int[] data) {
        // Packs red, green and blue, so {18, 52, 86} gives 0x123456. Each entry is expected to be
        // in 0 to 255, since a larger value spills into the neighbouring channel.
        int value = data[0] << 16 | data[1] << 8 | data[2];
        setColor(value);
    }

    public void setColor(Color color) {
        if (color != null) {
            setColor(color.getRGB());
        }
    }

    public void setAlpha(int value) {
        // Reapplies the current RGB so the new alpha takes effect and observers are notified. Only
        // the low 8 bits of value survive the shift, so 256 becomes alpha 0.
        this.alpha = value;
        // アルファを変更したらイベントを発生させる
        setColor(color.getRGB());
    }

    public String getColorString() {
        return new StringBuilder()
            .append("(")
            .append(color.getRed())
            .append(",")
            .append(color.getGreen())
            .append(",")
            .append(color.getBlue())
            .append(")").toString();
    }

    // 以下の3つはIObservableのメンバ
    public void clearObserver() {
        observers.clearObserver();
    }

    public void addObserver(IObserver observer) {
        observers.addObserver(observer);
    }

    public void removeObserver(IObserver observer) {
        observers.removeObserver(observer);
    }
}
