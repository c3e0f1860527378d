/*
 * Contract for one morphology step that works on an Elements object.
 */
package jp.quadevex.sos.lib.morphology;

import jp.quadevex.sos.lib.morphology.data.Elements;

public interface IOperation {
	void operate(Elements elements);
}
