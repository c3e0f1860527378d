/*
 * Writes and reads images through SOSImageIO and text lines through SOSFileIO inside a JUnit
 * temporary folder. The image test round-trips a banded picture through PNG and GIF and checks
 * that a gif filter is offered. The text test writes, appends and reads back lines, including an
 * empty one.
 */
package jp.quadevex.sos.lib.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.swing.filechooser.FileFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** SOSImageIO and SOSFileIO on files in a temporary folder. */
public class FileIOTest {

    /**
     * The rule makes a fresh folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void imageWriteAndRead() throws Exception {
        // Four bands of four rows; the JDK's GIF codec scrambles rows of images a few pixels high.
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int[] rgb = new int[256];
        // i / 64 picks one colour per 64 pixels, i.e. four rows of 16: rows 0-3 red, 4-7 green,
        // 8-11 blue, 12-15 white.
        for (int i = 0; i < 256; i++) rgb[i] = new int[] {0xff0000, 0x00ff00, 0x0000ff, 0xffffff}[i / 64];
        img.setRGB(0, 0, 16, 16, rgb, 0, 16);
        for (int type : new int[] {SOSImageIO.TYPE_PNG, SOSImageIO.TYPE_GIF}) {
            File file = folder.newFile("out" + type);
            SOSImageIO.writeImage(file, type, img);
            int[] back = SOSImageIO.readImage(file).getRGB(0, 0, 16, 16, null, 0, 16);
            // getRGB returns ARGB, so the alpha byte is masked off before comparing with the plain
            // RGB values.
            for (int i = 0; i < back.length; i++) back[i] &= 0xffffff;
            assertArrayEquals(rgb, back);
        }
        assertEquals("image/tiff", SOSImageIO.getMIME(SOSImageIO.TYPE_TIFF));
        // Every reader type gets a filter, the last one (gif on the JDK) included.
        SOSImageIO io = SOSImageIO.getInstance();
        io.setAllWritableFilters();
        boolean gif = false;
        for (FileFilter f : io.chooser.getChoosableFileFilters()) {
            gif |= f instanceof ExtensionFilter && ((ExtensionFilter) f).getExtension().equals("gif");
        }
        assertTrue(gif);
    }

    @Test
    public void textWriteAndRead() throws Exception {
        File file = new File(folder.getRoot(), "notes.txt");
        SOSFileIO.writeStrings(file, new String[] {"a b", ""});
        SOSFileIO.appendString(file, "c");
        assertEquals(Arrays.asList("a b", "", "c"), SOSFileIO.readStrings(file));
        // A file that does not exist reads as an empty list rather than throwing.
        assertTrue(SOSFileIO.readStrings(new File(folder.getRoot(), "none.txt")).isEmpty());
    }
}
