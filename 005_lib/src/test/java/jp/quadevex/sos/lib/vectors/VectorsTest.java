/*
 * Checks that VectorsObject.clear leaves the created two-slot array with every slot null.
 */
package jp.quadevex.sos.lib.vectors;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** Vectors' object array. */
public class VectorsTest {

    @Test
    public void clearEmptiesObjectSlots() {
        VectorsObject<String> v = new VectorsObject<>();
        v.create(2);
        ((Object[]) v.getArray())[0] = "a";
        v.clear();
        assertArrayEquals(new Object[] {null, null}, (Object[]) v.getArray());
    }
}
