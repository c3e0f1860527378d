/*
 * Base JFrame for views, with a way to place components at fixed child indexes. addToContainer
 * pads a container with DummyComponent placeholders up to the index and records both the
 * placeholders and the container. init removes every recorded placeholder, then calls initView,
 * then packs and shows the frame.
 */
package jp.quadevex.sunday.view;

import java.awt.Component;
import java.awt.Container;
import java.util.HashSet;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import jp.quadevex.sunday.annotation.SundaySetup;

/**
 * view作成ための基本クラス.<br>
 * JFrameを継承したapi群を展開しています.<br>
 * View作成を行う場合はこのクラスを継承してください.
 * 
 */
public abstract class AbsMainView extends JFrame {
	/** ダミーコンポーネント集合 */
	private HashSet<DummyComponent> dummies = new HashSet<DummyComponent>();
	/** コンポーネントを追加したコンテナ集合 */
	private HashSet<Container> containers = new HashSet<Container>();

	/**
	 * コンストラクタ.
	 */
	protected AbsMainView() {
		initialize();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}

	@SundaySetup
	public void init() {
		removeDummies();
		initView();
		pack();
		setVisible(true);
	}

	private void initialize() {
		// EXIT_ON_CLOSE ends the whole JVM when this frame is closed.
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
	}

	protected abstract void initView();

	protected void removeDummies() {
		for (Container c : containers) {
			for (DummyComponent d : dummies) {
				c.remove(d);
			}
		}
		containers.clear();
		dummies.clear();
	}

	public void addToContainer(Container container, int index, Component component) {
		// With 2 children and index 5, three dummies fill slots 2 to 4, so the add lands at 5.
		// With index 1, a dummy at slot 1 is taken out and the component goes in its place. An
		// index equal to the count simply appends.
		int n = container.getComponentCount();
		if (n < index) {
			addDummy(container, index - n);
		} else if (index < n) {
			removeDummy(container, index);
		}
		container.add(component, index);
		containers.add(container);
	}

	private void removeDummy(Container panel, int i) {
		// A negative index skips the check, so getComponent is never called with it.
		if (i < 0) {
			return;
		}
		Component c = panel.getComponent(i);
		if (c instanceof DummyComponent) {
			panel.remove(c);
			dummies.remove(c);
		}
	}

	private void addDummy(Container panel, int count) {
		for (int i = 0; i < count; i++) {
			DummyComponent dummy = new DummyComponent();
			panel.add(dummy);
			dummies.add(dummy);
		}
	}

}
