/*
 * Signs of a function argument bypass '^', so SIN 2^2 means (SIN 2)^2.
 */
package jp.quadevex.sos.math.equation;

/**
 * +-n を順番にパースする
 */
public class NodeSignPre extends NodeSign {

	@Override
	protected void next(Context context) {
		factory.get(Factory.Type.FUNC).parse(context);
	}
}
