/*
 * Switches whether a color canvas or panel lets the user pick its color.
 */
package jp.quadevex.sos.lib.color;

interface IChoosable {
	public void setChoosable(boolean choosable);
}
