/*
 * Checks Calculation.calc on precedence, power associativity and named functions.
 */
package jp.quadevex.sos.math.equation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CalculationTest {

	@Test
	public void calcKeepsPrecedence() {
		assertEquals(14, Calculation.calc("2 + 3*4"), 0);
		assertEquals(-4, Calculation.calc("-2^2"), 0);
		// Power is right-associative: 2^(3^2) = 512, whereas (2^3)^2 would be 64.
		assertEquals(512, Calculation.calc("2^3^2"), 0);
		assertEquals(9, Calculation.calc("(1+2)*abs(-3)"), 0);
		assertEquals(Math.PI / 2, Calculation.calc("ARC_SIN(1)"), 1e-12);
	}
}
