/*
 * Displays one color from a ModelCanvasColor as a small swatch with its (r,g,b) text, and lets a
 * mouse press open a color chooser. The canvas registers itself as an observer of its model, so
 * any setColor or setAlpha on the model ends in update and a repaint. The color setters here only
 * forward to the model.
 */
package jp.quadevex.sos.pattern.gui.color;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JPanel;

import jp.quadevex.sos.pattern.observer.IObservable;
import jp.quadevex.sos.pattern.observer.IObserver;

/**
 * 色を表示するキャンバスクラス。クリックで色を選択できる。
 */
public class JCanvasColor extends JPanel implements IColorObserver {

    private static final long serialVersionUID = -7453424644149773201L;
    /**
     * Grey used for the text and frame lines while the component is disabled.
     */
    private static final Color UNENABLE_COLOR = new Color(156, 154, 156);
    private ModelCanvasColor modelCanvasColor;
    private boolean choosable;
    private String label;

    public JCanvasColor() {
        this(new ModelCanvasColor());
    }

    public JCanvasColor(ModelCanvasColor model) {
        setPreferredSize(new Dimension(100, 15));
        choosable = true;
        // Any mouse press opens the chooser, but showJColorChooser does nothing unless the
        // component is both enabled and choosable.
        addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent evt) {
                showJColorChooser();
            }
        });
        // モデルの設定は一番下であること
        setModel(model);
    }

    private void showJColorChooser() {
        if (isEnabled() && choosable) {
            // showDialog returns null when the dialog is cancelled, and setColor(Color) ignores
            // null, so a cancel leaves the color unchanged.
            Color newColor = JColorChooser.showDialog(
                    this, "Choose color...", modelCanvasColor.getColor());
            modelCanvasColor.setColor(newColor);
        }
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Drawn on a copy, so Swing's Graphics stays usable for the border and children.
        g = g.create();

        if (isEnabled()) {
            g.setColor(Color.black);
        } else {
            g.setColor(UNENABLE_COLOR);
        }

        // The text starts to the right of the swatch, and the two lines frame the top and left
        // edges of a 15 by 15 square that matches the preferred height of 15.
        g.drawString(modelCanvasColor.getColorString(), 20, 11);
        g.drawLine(0, 0, 14, 0);
        g.drawLine(0, 0, 0, 14);

        g.setColor(modelCanvasColor.getColor());
        // The swatch is filled with the model's color including its alpha, so a translucent color
        // lets the panel background show through.
        g.fillRect(1, 1, 14, 14);

        g.dispose();
    }

    public void setChoosable(boolean colorChoosable) {
        this.choosable = colorChoosable;
    }

    public void update(Object arg) {
        repaint();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public ModelCanvasColor getModel() {
        return modelCanvasColor;
    }

    public Color getColor() {
        return modelCanvasColor.getColor();
    }

    public void setColor(Color color) {
        modelCanvasColor.setColor(color);
    }

    public void setColor(int rgb) {
        modelCanvasColor.setColor(new Color(rgb));
    }

    public void setModel(IObservable model) {
        // Only a ModelCanvasColor is accepted; any other IObservable makes this cast throw
        // ClassCastException. Registering this canvas is what makes later model changes repaint
        // it.
        modelCanvasColor = (ModelCanvasColor) model;
        modelCanvasColor.addObserver(this);
    }

    public void addObserver(IObserver observer) {
        modelCanvasColor.addObserver(observer);
    }
}
