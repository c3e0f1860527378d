/*
 * Ordered collection of drawable items with index-based access, insertion and removal, plus
 * removal by identity and clearing.
 */
package jp.quadevex.sos.graphics;

public interface IGraphicsContainer {
	public int getObjectsSize();

	public IGraphics getGraphicObject( int index );

	public void addGraphicObject( IGraphics graphicComponent );

	public void addGraphicObject( IGraphics graphicComponent, int index );

	public void removeGraphicObject( IGraphics graphicComponent );

	public void removeGraphicObject( int index );

	public void clearGraphicObject();
}
