/*
 * Marker interface with no members, implemented by AbstractGraphics.
 */
package jp.quadevex.sos.graphics;

public interface IVisible {
}
