package jp.quadevex.sos.lib.canvas;

import jp.quadevex.sos.lib.graphics.IGraphics;

/**
 * Ordered container of graphics; index order is the drawing order.
 */
public interface IGraphicsContainer {
	int getObjectsSize();
	IGraphics getGraphicObject(int index);
	void addGraphicObject(IGraphics graphicComponent);
	void addGraphicObject(int index, IGraphics graphicComponent);
	void removeGraphicObject(IGraphics graphicComponent);
	void removeGraphicObject(int index);
	void clearGraphicObject();
}
