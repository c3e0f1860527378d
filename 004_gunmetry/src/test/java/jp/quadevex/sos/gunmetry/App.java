package jp.quadevex.sos.gunmetry;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import jp.quadevex.sos.framework.AbstractPACControl;
import jp.quadevex.sos.framework.ViewTopFrame;
import jp.quadevex.sos.lib.canvas.JTransformCanvas;

/**
 * The program started once for all tests, as Gunmetry.main starts it, with helpers that act on it
 * as a user would. Subclassing AbstractPACControl only gives access to its model map.
 */
public abstract class App extends AbstractPACControl {

	private static boolean started;

	private App() {
		super(null);
	}

	/** Two analysis plug-ins are compiled into plugins/analysis before the start lists them. */
	public static synchronized void start() throws Exception {
		if (!started) {
			compilePlugin("Area", "ArrayList<Double> r = new ArrayList<Double>();"
					+ " for (Region n : nuclei) r.add((double) n.getPoints().length); return r;");
			compilePlugin("Nearest", "ArrayList<Double> r = new ArrayList<Double>();"
					+ " for (Region n : nuclei) r.add((double) n.getNearestNeighbor()); return r;");
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					Gunmetry.start();
				}
			});
			started = true;
		}
	}

	private static void compilePlugin(String name, String body) throws Exception {
		File dir = new File("plugins/analysis");
		dir.mkdirs();
		File source = new File(System.getProperty("java.io.tmpdir"), name + ".java");
		Files.write(source.toPath(), ("import java.util.ArrayList; import jp.quadevex.sos.gunmetry.common.AnalysisPlugin;"
				+ " import jp.quadevex.sos.gunmetry.main.Region; public class " + name + " implements AnalysisPlugin {"
				+ " public ArrayList<Double> analyze(Region[] nuclei, Region[] skiz) { " + body + " } }").getBytes());
		ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"),
				"-d", dir.getPath(), source.getPath());
	}

	public static <T> T model(Class<T> type) {
		return type.cast(models.get(type.getName()));
	}

	public static ViewTopFrame frame() {
		return ViewTopFrame.getInstance();
	}

	public static JTransformCanvas canvas() {
		return find(frame(), JTransformCanvas.class, null);
	}

	/** The first component of the type whose text is text (any, when text is null). */
	public static <T extends Component> T find(Container root, Class<T> type, String text) {
		Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents() : root.getComponents();
		for (Component c : children) {
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	public static AbstractButton button(String text) {
		AbstractButton b = find(frame(), AbstractButton.class, text);
		if (b == null) b = find(frame().getJMenuBar(), AbstractButton.class, text);
		return b;
	}

	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Clicks the button as the user does; dialogs it opens need an answer set up first. */
	public static void click(final AbstractButton b) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/** Answers the next dialog that holds a component of the type, on the Swing thread. */
	public static <T extends Component> void answer(final Class<T> type, final Answer<T> answer) {
		Thread t = new Thread() {
			public void run() {
				for (int i = 0; i < 200; i++) {
					for (final Window w : Window.getWindows()) {
						final T content = w instanceof JDialog && w.isShowing() ? find((JDialog) w, type, null) : null;
						if (content != null) {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									answer.answer(content);
								}
							});
							return;
						}
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	public interface Answer<T> {
		void answer(T content);
	}

	/** Picks the file in the next file chooser. */
	public static void answerFile(final File file) {
		answer(JFileChooser.class, new Answer<JFileChooser>() {
			public void answer(JFileChooser chooser) {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
	}

	/** Opens the image as the original, through the Image panel. */
	public static void openOriginal(BufferedImage img) throws Exception {
		File file = File.createTempFile("original", ".png");
		ImageIO.write(img, "png", file);
		answerFile(file);
		click(button("Open original..."));
	}

	/** Selects the tool button and clicks the canvas at each pixel of the image. */
	public static void mark(String tool, Point... imagePoints) throws Exception {
		click(button(tool));
		for (Point p : imagePoints) {
			mouse(MouseEvent.MOUSE_CLICKED, p);
		}
	}

	/** The colour the canvas shows at the centre of a pixel of the image. */
	public static int shown(Point imagePoint) throws Exception {
		final BufferedImage[] screen = new BufferedImage[1];
		onEdt(new Runnable() {
			public void run() {
				screen[0] = canvas().getScreenImage();
			}
		});
		Point p = onScreen(imagePoint);
		return screen[0].getRGB(p.x, p.y);
	}

	/** The point of the canvas at the centre of a pixel of the image. */
	public static Point onScreen(Point imagePoint) {
		Point2D p = canvas().getTransform().getAffineTransform().transform(
				new Point2D.Double(imagePoint.x + 0.5, imagePoint.y + 0.5), null);
		return new Point((int) p.getX(), (int) p.getY());
	}

	/** Sends a mouse event to the canvas, at the screen pixel that shows the point of the image. */
	public static void mouse(final int id, Point2D imagePoint) throws Exception {
		final JTransformCanvas canvas = canvas();
		AffineTransform at = canvas.getTransform().getAffineTransform();
		Point2D s = at.transform(imagePoint, null);
		final Point p = new Point((int) Math.floor(s.getX()), (int) Math.floor(s.getY()));
		onEdt(new Runnable() {
			public void run() {
				canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK,
						p.x, p.y, 1, false, MouseEvent.BUTTON1));
			}
		});
	}
}
