package test.jp.sourceforge.sunday.test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.quadevex.sunday.Sunday;
import jp.quadevex.sunday.annotation.SundaySetup;
import jp.quadevex.sunday.archives.AbsArchives;
import jp.quadevex.sunday.view.IMenuListener;
import jp.quadevex.sunday.view.ViewMenuItem;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import test.jp.sourceforge.sunday.test.edge.CoreEdge;

/**
 * 起動に関する検証を行う.<br>
 * インスタンスにアノテーションを付することでインスタンスを自動起動させる.<br>
 * 
 */
public class BootTest {
	private static final String	EDGE	= "test.jp.sourceforge.sunday.test.edge";

	@Rule
	public TemporaryFolder		tmp		= new TemporaryFolder();

	/** Holds a setup that Sub overrides, annotation and all. */
	public static class Base {
		int	setups;

		@SundaySetup
		public void init() {
			setups++;
		}
	}

	public static class Sub extends Base {
		@Override
		@SundaySetup
		public void init() {
			super.init();
		}
	}

	/**
	 * 事前準備を行う.<br>
	 */
	@Test
	public void manual() {
		Sunday.add(new ListenerTest());
		Sunday.add(new CoreTest());
		// Both instances are added before start, so each is registered when it runs.
		Sunday.start();
	}

	@Test
	public void overriddenSetupRunsOnce() {
		Sub sub = new Sub();
		Sunday.add(sub);
		Sunday.start();
		Assert.assertEquals(1, sub.setups);
	}

	/** A class that cannot be found is skipped, and the program goes on. */
	@Test
	public void missingClass() {
		Assert.assertNull(AbsArchives.getArchive(EDGE).createInstance(EDGE + ".Missing"));
	}

	/** Class files below a folder whose path also holds the package path. */
	@Test
	public void outerFolderOfPackageName() throws IOException {
		String path = EDGE.replace(".", File.separator);
		File root = new File(tmp.getRoot(), path + File.separator + "classes");
		new File(root, path).mkdirs();
		new File(root, path + File.separator + "CoreEdge.class").createNewFile();

		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { root.toURI().toURL() }, null));
		try {
			Assert.assertArrayEquals(new Class[] { CoreEdge.class }, AbsArchives.getArchive(EDGE).getAllClasses(EDGE));
		} finally {
			Thread.currentThread().setContextClassLoader(loader);
		}
	}

	/**
	 * A program started from its jar's folder: the package is in the jar on the class path, a
	 * package in no jar has no classes, and no jar stays open.
	 */
	@Test
	public void packageInJar() throws IOException {
		File dir = tmp.newFolder();
		File jar = new File(dir, "app.jar");
		zip(jar, EDGE.replace(".", "/") + "/", EDGE.replace(".", "/") + "/CoreEdge.class");
		zip(new File(dir, "other.jar"), "other/Readme.txt");

		String userDir = System.getProperty("user.dir");
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		URLClassLoader jarLoader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, null);
		System.setProperty("user.dir", dir.getPath());
		Thread.currentThread().setContextClassLoader(jarLoader);
		try {
			Assert.assertArrayEquals(new Class[] { CoreEdge.class }, AbsArchives.getArchive(EDGE).getAllClasses(EDGE));
			Assert.assertEquals(0, AbsArchives.getArchive(EDGE + ".none").getAllClasses(EDGE + ".none").length);
		} finally {
			Thread.currentThread().setContextClassLoader(loader);
			System.setProperty("user.dir", userDir);
			jarLoader.close();
		}

		// Where /proc lists this process's open files, none of them is one of the jars.
		File[] fds = new File("/proc/self/fd").listFiles();
		if (fds != null) {
			for (File fd : fds) {
				try {
					Assert.assertFalse(Files.readSymbolicLink(fd.toPath()).startsWith(dir.toPath()));
				} catch (IOException e) {
					// closed meanwhile
				}
			}
		}
	}

	private static void zip(File file, String... entries) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
		for (String entry : entries) {
			out.putNextEntry(new ZipEntry(entry));
		}
		out.close();
	}

	/** A click on the item reaches its listener. */
	@Test
	public void menuItemClick() {
		final boolean[] executed = new boolean[1];
		new ViewMenuItem(new IMenuListener() {
			@Override
			public void execute() {
				executed[0] = true;
			}
		}).doClick();
		Assert.assertTrue(executed[0]);
	}
}
