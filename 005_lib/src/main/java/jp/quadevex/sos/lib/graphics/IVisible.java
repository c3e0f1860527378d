/*
 * Declares no methods; AbstractGraphics implements it alongside IGraphics.
 */
package jp.quadevex.sos.lib.graphics;

public interface IVisible {
}
