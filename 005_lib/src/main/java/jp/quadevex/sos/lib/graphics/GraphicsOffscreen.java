/*
 * Keeps a list of drawables, renders them onto an ARGB offscreen image, and has draw copy that
 * image to the target at the origin when visible. create must run before update does anything.
 * Each add redraws the whole list onto the image, while the remove and clear methods change only
 * the list until the next update call.
 */
package jp.quadevex.sos.lib.graphics;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import jp.quadevex.sos.lib.canvas.IGraphicsContainer;

/**
 * オフスクリーンを作成するクラス。
 * GraphicsArrayListを追加できるのでそれらをオフスクリーン上に描画できる。
 * Graphicsリストに登録して使う。
 *
 *
 */
public class GraphicsOffscreen extends AbstractGraphics implements IGraphicsContainer{

	private BufferedImage imgOffscreen;
	private GraphicsArrayList graphicObjects;

	public GraphicsOffscreen() {
		graphicObjects = new GraphicsArrayList();
	}

	public void draw(Graphics g) {
		if(visible) g.drawImage(imgOffscreen, 0, 0, null);
	}

	public void create(int width, int height) {
		imgOffscreen = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}

	public void update() {
		if (imgOffscreen == null){
			return;
		}else{
			// Drawing goes over the existing contents; create replaces them with a fresh, fully
			// transparent image.
			Graphics g = imgOffscreen.getGraphics();
			for(int i = 0; i < graphicObjects.size(); i++){
				graphicObjects.get(i).draw(g);
			}
			g.dispose();
		}
	}

	public void addGraphicObject(IGraphics obj){
		graphicObjects.add(obj);
		update();
	}

	public void addGraphicObject(int i, IGraphics obj){
		graphicObjects.add(i, obj);
		update();
	}

	public int getObjectsSize() {
		return graphicObjects.size();
	}

	public IGraphics getGraphicObject(int index) {
		return graphicObjects.get(index);
	}

	public void removeGraphicObject(IGraphics graphicComponent) {
		graphicObjects.remove(graphicComponent);
	}

	public void removeGraphicObject(int index) {
		graphicObjects.remove(index);
	}

	public void clearGraphicObject() {
		graphicObjects.clear();
	}
}
