/*
 * Prints the pieces of a sample formula split on '/' or '-', which are 3, 1235E, 2 and 4534, then
 * prints the parsed value of "1235E2".
 */
package jp.quadevex.sos.lib.math.equation;

public class Test {
	private static String deliminator;

	public Test() {
		deliminator = "\\/|-";
		call();
	}
	
	private static void call() {
		String test = "3-1235E-2/4534";
		String[] result = divide(test);
		for (int i = 0; i < result.length; i++) {
			System.out.println(result[i]);
		}
	}
	
	private static String[] divide(final String arg) {
		return arg.split(deliminator);
	}
	
	public static void main(String[] args) {
		new Test();
		System.out.println(Double.parseDouble("1235E2"));
	}
}
