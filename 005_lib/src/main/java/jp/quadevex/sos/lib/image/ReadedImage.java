/*
 * Declares an empty class with no fields or methods.
 */
package jp.quadevex.sos.lib.image;

public class ReadedImage{

}
