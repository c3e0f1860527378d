import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Loading and saving a colour-set file: a name line, then the count and the r g b triples. */
public class JComboColorSetsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadAndSave() throws Exception {
        File file = folder.newFile("sets.txt");
        Files.write(file.toPath(), Arrays.asList("red", "2 255 0 0 0 0 255"));
        JComboColorSets sets = new JComboColorSets();
        sets.loadItem(file.getPath());
        assertEquals(1, sets.getItemCount());
        assertArrayEquals(new int[][] {{255, 0, 0}, {0, 0, 255}}, sets.getRGB(0));
        sets.addItem("green", new int[][] {{0, 255, 0}});
        assertTrue(sets.saveItem());
        assertEquals(Arrays.asList("red", "2 255 0 0 0 0 255 ", "green", "1 0 255 0 "),
                Files.readAllLines(file.toPath()));
        // An unreadable file gives the three-colour default set.
        JComboColorSets missing = new JComboColorSets();
        missing.loadItem(new File(folder.getRoot(), "none.txt").getPath());
        assertEquals("n3IHC", missing.getItemAt(0));
        assertEquals(3, missing.getRGB(0).length);
    }

    @Test
    public void loadBrokenSet() throws Exception {
        // A last name without its colour line, or with a bad number, is not added: the default
        // set follows the sets read, each name beside its own colours.
        File file = folder.newFile("broken.txt");
        for (String last : new String[] {"blue", "blue\n1 0 0 x"}) {
            Files.write(file.toPath(), Arrays.asList("red", "1 255 0 0", last));
            JComboColorSets sets = new JComboColorSets();
            sets.loadItem(file.getPath());
            assertEquals(2, sets.getItemCount());
            assertEquals("n3IHC", sets.getItemAt(1));
            assertEquals(3, sets.getRGB(1).length);
        }
    }
}
