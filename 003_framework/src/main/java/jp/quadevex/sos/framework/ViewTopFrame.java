/*
 * Top-level application frame reached through a static reference, into whose named container
 * fields panels are added by reflection.
 */
package jp.quadevex.sos.framework;

import java.awt.Container;
import java.lang.reflect.Field;

import javax.swing.JComponent;
import javax.swing.JFrame;

public class ViewTopFrame extends JFrame implements IPresentation,
        IAdapterPanel
{
    private static ViewTopFrame instance = null;

    public ViewTopFrame() {
        // Each construction overwrites the static reference, so getInstance returns the latest
        // frame.
        instance = this;
    }

    public synchronized static ViewTopFrame getInstance() {
        return instance;
    }

    public void addToContainer(String name, JComponent panel) {
        final Container target = getContainer(name);
        target.add(panel);
    }

    public void addToContainer(String name, JComponent panel, Object constraints) {
        final Container target = getContainer(name);
        target.add(panel, constraints);
    }

    public void addToContainer(String name, JComponent panel, int index) {
        final Container target = getContainer(name);
        target.add(panel, index);
    }

    /**
     * Abstractionがセットされた時点で本フレームを表示します。
     */
    public void setAbstraction(IAbstraction abstraction) {
        // The abstraction itself is ignored; receiving one only makes the frame visible.
        setVisible(true);
    }

    private Container getContainer(final String name) {
        Container container = null;
        try {
            /* このクラスに対して */
            final Class c = getClass();

            // getDeclaredField looks only at fields declared by the runtime class itself, so name
            // must match a Container field of the concrete subclass, not an inherited one.
            Field field = c.getDeclaredField(name);
            /* アクセス可能にする */
            field.setAccessible(true);

            // On any lookup failure the exception is printed and null is returned, so the caller's
            // add then throws NullPointerException.
            container = (Container) field.get(this);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return container;
    }
}
