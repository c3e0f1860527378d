package jp.quadevex.sos.lib.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** RevertPolish, the equation sample program, MathMatrix inverse and eigenJacobi. */
public class MathTest {

    @Test
    public void revertPolish() {
        assertEquals("1,2,3,*,+,", RevertPolish.convert("1 + 2*3"));
        assertEquals(5, RevertPolish.calc("1+2*3-4/2"), 1e-12);
        // Powers are right-associative and bind tighter than a unary minus.
        assertEquals(512, RevertPolish.calc("2^3^2"), 1e-12);
        assertEquals(-4, RevertPolish.calc("-2^2"), 1e-12);
        assertEquals(7, RevertPolish.calc("sqr(16)+ABS(-3)"), 1e-12);
        assertEquals(1, RevertPolish.calc("SIN(PI/2)"), 1e-12);
        assertEquals(200, RevertPolish.calc("2E2"), 1e-12);
        try {
            RevertPolish.calc("(1+2");
            throw new AssertionError("unclosed parenthesis accepted");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void equationSampleRuns() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            jp.quadevex.sos.lib.math.equation.Test.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertArrayEquals(new String[] {"3", "1235E", "2", "4534", "123500.0"},
                buffer.toString().trim().split("\\R"));
    }

    @Test
    public void inverse() {
        // Row exchange needed: the first pivot is 0.
        double[][] inv = new double[3][3];
        assertEquals(-2, MathMatrix.inverse(new double[][] {{0, 1, 0}, {1, 0, 0}, {0, 0, 2}}, inv), 1e-12);
        for (int y = 0; y < 3; y++)
            assertArrayEquals(new double[][] {{0, 1, 0}, {1, 0, 0}, {0, 0, 0.5}}[y], inv[y], 1e-12);
        assertEquals(0, MathMatrix.inverse(new double[][] {{1, 2}, {2, 4}}, new double[2][2]), 0);
    }

    @Test
    public void eigenJacobi() {
        // The lower block [[3,4],[4,9]] has eigenvalues 6+-5; with 2 the order is 11, 2, 1, and the
        // eigenvector of 11 is (0,1,2)/sqrt5.
        double[][] a = {{2, 0, 0}, {0, 3, 4}, {0, 4, 9}};
        double[][] w = new double[3][3];
        assertTrue(MathMatrix.eigenJacobi(a, w));
        assertArrayEquals(new double[] {11, 2, 1}, new double[] {a[0][0], a[1][1], a[2][2]}, 1e-9);
        double sign = Math.signum(w[0][2]);
        assertArrayEquals(new double[] {0, 1 / Math.sqrt(5), 2 / Math.sqrt(5)},
                new double[] {w[0][0] * sign, w[0][1] * sign, w[0][2] * sign}, 1e-9);
        assertEquals(1, Math.abs(w[1][0]), 1e-9);
        // A zero matrix, and one whose off-diagonal entries are all below TINY, are already diagonal.
        assertTrue(MathMatrix.eigenJacobi(new double[2][2], new double[2][2]));
        assertTrue(MathMatrix.eigenJacobi(new double[][] {{0, 1e-40}, {1e-40, 0}}, new double[2][2]));
    }
}
