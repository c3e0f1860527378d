/*
 * Holds the object and background marker sets for a watershed segmentation, draws them on the
 * shared canvas, and edits them from mouse-driven calls, global arrow and Delete keys, color
 * clustering, or a text file. Most edits append a snapshot to the undo list, and marker counts
 * drive the READY_TO_ANALYSIS notification. doWatershed seeds labels from the markers and floods
 * the gradient to fill the nuclei regions. It then floods a distance map from the non-object
 * pixels to fill the region set returned by getSkiz. setAbstraction and setImageInfo must be
 * called before methods that repaint or use image coordinates.
 */
package jp.quadevex.sos.gunmetry.marker;

import java.awt.Color;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.LinkedList;

import jp.quadevex.sos.framework.IAbstraction;
import jp.quadevex.sos.framework.IModel;
import jp.quadevex.sos.gunmetry.common.Mediator;
import jp.quadevex.sos.gunmetry.main.ModelMain;
import jp.quadevex.sos.gunmetry.main.RegionSet;
import jp.quadevex.sos.lib.canvas.JObjectCanvas;
import jp.quadevex.sos.lib.color.ColorModel;
import jp.quadevex.sos.lib.graphics.GraphicsTransformRestore;
import jp.quadevex.sos.lib.graphics.shape.GraphicsPointRect;
import jp.quadevex.sos.lib.image.LabeledImage;
import jp.quadevex.sos.lib.image.ROIRectangle;
import jp.quadevex.sos.lib.io.SOSFileIO;
import jp.quadevex.sos.lib.morphology.connection.AbstractNeighbor;
import jp.quadevex.sos.lib.morphology.data.DataBinary;
import jp.quadevex.sos.lib.morphology.data.DataInt;
import jp.quadevex.sos.lib.morphology.data.Elements;
import jp.quadevex.sos.lib.morphology.extra.GeodesicDistance;
import jp.quadevex.sos.lib.morphology.extra.Watershed;
import jp.quadevex.sos.lib.util.SOSArrays;

/**
 * Watershedを使用して領域を分割するためのマーカーを<br>
 * 編集するモデル<br>
 */
public class ModelMarker implements IModel{
/* 定数定義 ------------------------------------------ */
    private static final int BACKGROUND = 0;
/* フィールド ---------------------------------------- */
    //
    // ファイル入出力
    //
    private static SOSFileIO textFileIO = new SOSFileIO();
    //
    // マーカー
    //
    private MarkerSet object = new MarkerSet("object");
    private MarkerSet background = new MarkerSet("background");
    /**
     * Built over both sets in the constructor; selectFromFocus selects at its point in both sets,
     * and setFocusPoint moves it and adds it to the markers.
     */
    private FocusedMarker focusedMarker;
    /**
     * One GraphicsPointRect is shared by both marker sets, so a size change applies to object and
     * background markers alike.
     */
    private GraphicsPointRect pointRect = new GraphicsPointRect(0, 0, 5);
    /**
     * Added last to the canvas; select hides it once its area has been applied to both sets.
     */
    private ROIRectangle selectionRect = new ROIRectangle();
    private MarkerColorPicker colorPicker = new MarkerColorPicker();
    //
    // フレームワーク
    //
    private JObjectCanvas canvas;
    private ModelMain modelMain;
    //
    // 画像関連
    //
    private LabeledImage imageInfo;
    /**
     * Per-pixel flooding order for the first watershed pass; setGradient must supply it before
     * doWatershed runs.
     */
    private double[] gradient;
    //
    // Undo
    //
    private LinkedList<Memento> mementos = new LinkedList<Memento>();
/* メソッド ------------------------------------------ */

    public ModelMarker() {
        pointRect.setVisible(true);
        pointRect.setDrawBounds(true);
        object.setPointRect(pointRect);
        object.setColor(Color.red);
        background.setPointRect(pointRect);
        background.setColor(Color.yellow);
        focusedMarker = new FocusedMarker(object, background);
        // The post-processor is registered on the current KeyboardFocusManager, not on a
        // component, so these key bindings are not tied to which component holds focus.
        setupKeyInput();
    }
    /*
     * キー入力ハンドリング
     */
    private void setupKeyInput() {
        KeyboardFocusManager keyboardManager
            = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        keyboardManager.addKeyEventPostProcessor(new KeyEventPostProcessor() {
            public boolean postProcessKeyEvent(KeyEvent evt) {
                // Only KEY_PRESSED is handled; KEY_TYPED and KEY_RELEASED return false at once.
                if(evt.getID() != KeyEvent.KEY_PRESSED) return false;
                int keyCode = evt.getKeyCode();
                if(keyCode == KeyEvent.VK_DELETE) {
                    // 選択されたマーカーの削除
                    object.removeSelected();
                    background.removeSelected();
                    updateNumber();
                }else if(KeyEvent.VK_LEFT <= keyCode && keyCode <= KeyEvent.VK_DOWN) {
                    // 選択されたマーカーの移動
                    translateSelected(keyCode);
                    repaint();
                }else {
                    return false; // ハンドルされなかったイベント
                }
                // Both handled branches also return false, so the event still goes on to any later
                // post-processors.
                return false;
            }
        });
    }
    /*
     * 選択されたマーカーを移動
     */
    private void translateSelected(int keyCode) {
        int dx = 0;
        int dy = 0;
        switch(keyCode) {
        case KeyEvent.VK_LEFT:
            dx = -1;
            break;
        case KeyEvent.VK_UP:
            dy = -1;
            break;
        case KeyEvent.VK_RIGHT:
            dx = 1;
            break;
        case KeyEvent.VK_DOWN:
            dy = 1;
            break;
        }
        object.translateSelected(dx, dy);
        background.translateSelected(dx, dy);
        // One snapshot per one-pixel step, so each repeat of a held arrow key adds its own undo
        // entry.
        setMemento();
    }
    /*
     * Framework
     */
    public void setAbstraction(IAbstraction abstraction) {
        // The cast requires a ModelMain; canvas and modelMain stay null until this runs, so
        // repaint, init and doWatershed depend on it.
        modelMain = (ModelMain)abstraction;
        canvas = modelMain.getCanvas();
        canvas.addGraphicObject(object);
        canvas.addGraphicObject(background);
        // The selection rectangle is added after the GraphicsTransformRestore object, which
        // separates it from the two marker sets.
        canvas.addGraphicObject(new GraphicsTransformRestore());
        canvas.addGraphicObject(selectionRect);
    }
    /*
     * マーカーの選択を解除
     */
    void clearSelection() {
        object.clearSelection();
        background.clearSelection();
    }
    /*
     * マーカーを選択
     */
    void selectFromFocus() {
        object.select(focusedMarker.get());
        background.select(focusedMarker.get());
        repaint();
    }
    /*
     * 背景マーカーの数を返す
     */
    int getBackgroundNumber() {
        return background.size();
    }
    /*
     * 対象物マーカーの数を返す
     */
    int getObjectNumber() {
        return object.size();
    }
    /*
     * マーカーを選択
     */
    void select(Shape rect) {
        // マーカーを選択る
        object.select(rect);
        background.select(rect);
        // Selection is not an edit, so no memento is recorded and readiness is not re-checked.
        selectionRect.setVisible(false);
        repaint();
    }
    /*
     * 背景マーカーの色を設定
     */
    void setBackgroundColor(Color color) {
        background.setColor(color);
        repaint();
    }
    /*
     *  対象物のマーカーの色を設定
     */
    void setObjectColor(Color color) {
        object.setColor(color);
        repaint();
    }
    /*
     * 対象物のMarkerSetを返す
     */
    MarkerSet getObject() {
        return object;
    }
    /*
     * フォーカスの有効状態を返す
     */
    boolean isFocusActive() {
        return focusedMarker.isActive();
    }
    /*
     * フォーカスの位置を設定
     */
    void setFocusPoint(Point2D p) {
        // Casts truncate toward zero, then each coordinate is clamped into the image; e.g. x = 700
        // in a 640-wide image becomes 639, and x = -3 becomes 0.
        int x = (int)p.getX();
        int y = (int)p.getY();
        if(x < 0) {
            x = 0;
        }else if(imageInfo.getWidth() <= x) {
            x = imageInfo.getWidth() - 1;
        }
        if(y < 0) {
            y = 0;
        }else if(imageInfo.getHeight() <= y) {
            y = imageInfo.getHeight() - 1;
        }
        focusedMarker.setLocation(x, y);
        focusedMarker.addToMarkers();
        repaint();
        // Unlike updateNumber, this path records a memento without re-publishing
        // READY_TO_ANALYSIS.
        setMemento();
    }
    /*
     * フォーカスの位置をマーカーから解除
     */
    void removeFocus() {
        focusedMarker.removeFromMarkers();
        repaint();
    }
    /**
     * フォーカスと同じ場所かどうかを判定
     */
    boolean isSameFocus(Point2D mousePoint2D) {
        // The old point is captured before set overwrites the focus, so the result compares new
        // with old, and the focus stays moved whatever the result.
        Point preFocus = focusedMarker.get();
        focusedMarker.set(mousePoint2D);
        return focusedMarker.equals(preFocus);
    }
    /*
     * ImageCanvasのrepaintを呼び出す
     */
    void repaint() {
        canvas.repaint();
    }
    /*
     * 対象物となるマーカーと背景となるマーカーの個数を更新する
     */
    private void updateNumber() {
        // マーカーの数が0以上かどうかを判断する
        checkReadyToAnalyze();
        // Undo用に現在の状態を保存する
        setMemento();
        // 描画
        repaint();
    }
    /*
     * objectの持つカラーモデルを返す
     */
    ColorModel getObjColorModel() {
        return object.getColorModel();
    }
    /*
     * backgroundの持つカラーモデルを返す
     */
    ColorModel getBackColorModel() {
        return background.getColorModel();
    }
    /**
     * クラスタリングの結果からマーカーセットを設定する
     * @param imiCluster
     */
    public void setColorPicker(LabeledImage imiCluster) {
        // The clustering image's pixels and labels are passed together to build the picker's
        // color-to-cluster table, and the flags read back afterwards choose clusters.
        int[] colorCluster = imiCluster.getLabels();

        // MarkerColorPickerに色-クラスタ対応表を設定
        colorPicker.setColorTable(imiCluster.getPixels(), colorCluster);
        // MarkerColorPickerからラベリング済みのbooleanマップを取得
        boolean[] flag = colorPicker.getFlag();
        
        // setMarkers replaces both sets and ends in updateNumber, so the generated markers can be
        // undone.
        setMarkers(flag, colorCluster);
    }
    /*
     * MarkerColorPickerから取得したラベリング情報からマーカを作成する
     */
    private void setMarkers(boolean[] flag, int[] colorCluster) {
        // ラベルマップからboolean配列を作成
        boolean[] binaryMap = SOSArrays.toBoolean(flag, colorCluster);
        // Object markers are extracted from the true pixels of the map, measured against
        // imageInfo's width and height.
        object.setAll(colorPicker.extractMarkerObj(imageInfo.getWidth(), imageInfo.getHeight(), binaryMap));
        // ２値反転
        for(int i = 0 ; i < binaryMap.length ; ++i) {
            binaryMap[i] = !binaryMap[i];
        }
        // After the in-place inversion the same array marks the complement, so background markers
        // come from pixels outside the chosen clusters.
        background.setAll(colorPicker.extractMarkerBack(imageInfo.getWidth(), imageInfo.getHeight(), binaryMap));
        updateNumber();
    }
    /*
     * 解析可能かどうかを判断し、通知する
     */
    private void checkReadyToAnalyze() {
        // Analysis needs at least one marker of each kind; e.g. 3 object and 0 background markers
        // publish false, which disables the ANALYSIS button.
        boolean isReady = (getObjectNumber() > 0 && getBackgroundNumber() > 0);
        Mediator.inform(Mediator.Subjects.READY_TO_ANALYSIS, isReady);
    }
    /*
     * JObjectCanvasを返す
     */
    public JObjectCanvas getCanvas() {
        return this.canvas;
    }
    /*
     * マーカのサイズを設定
     */
    void setPointRectSize(int value) {
        pointRect.setSize(value);
        repaint();
    }
    /*
     * マーカーをファイルに保存
     */
    void saveMarkers() {
        ArrayList<String> data = new ArrayList<String>();
        data.add(imageInfo.getWidth() + "," + imageInfo.getHeight());
        data.add(Integer.toString(getObjectNumber() + 2));
        addToData(data, object);
        addToData(data, background);
        textFileIO.resetChoosableFileFilters();
        textFileIO.writeStrings(data);
    }
    /*
     * MarkerSetのマーカーを文字列としてArrayListに追加
     */
    private void addToData(ArrayList<String> data, MarkerSet markers) {
        for(int i = 0 ; i < markers.size() ; ++i) {
            Point p = markers.get(i);
            data.add(p.x + "," + p.y);
        }
    }
    /*
     * ファイルからマーカーをロード
     */
    void openMarker() {
        ArrayList<String> data = textFileIO.readStrings();
        // キャンセルが選択された場合
        if(data == null || data.size() == 0) return;
        String[] size = data.get(0).split(",");
        Rectangle2D.Double dim = new Rectangle2D.Double();
        // Scale factors map saved coordinates onto the current image; e.g. saved 320,240 loaded on
        // a 640x480 image gives w = h = 2.0, so point 10,5 becomes 20,10.
        double w = (1.0*imageInfo.getWidth())/Integer.valueOf(size[0]);
        double h = (1.0*imageInfo.getHeight())/Integer.valueOf(size[1]);
        dim.setRect(0, 0, w, h);
        // Read as the end index of the object lines, matching the value saveMarkers writes.
        int nObject = Integer.valueOf(data.get(1));
        add(object, data, 2, nObject, dim);
        add(background, data, nObject, data.size(), dim);
        // Both sets were replaced, so one memento covers the whole load and readiness is
        // re-published.
        updateNumber();
    }
    /*
     * マーカーを文字列からPointに変換して追加
     */
    private void add(MarkerSet marker, ArrayList<String> data, int start, int end, Rectangle2D.Double d) {
        marker.clear();
        for(int i = start ; i < end ; ++i) {
            String[] location = data.get(i).split(",");
            // Scaled, then truncated toward zero rather than rounded; e.g. 7 * 1.5 = 10.5 gives
            // 10.
            int x = (int)(Integer.valueOf(location[0])*d.getWidth());
            int y = (int)(Integer.valueOf(location[1])*d.getHeight());
            marker.add(new Point(x, y));
        }
    }
    /**
     * backgroundを返す
     * @return
     */
    MarkerSet getBackground() {
        return background;
    }
    /**
     * 選択領域をDrawObject化したものを返す
     * @return　選択領域
     */
    ROIRectangle getSelectionRect() {
        return selectionRect;
    }
    /**
     * Watershed法を実行する
     */
    void doWatershed() {
        // Label for pixels no marker covers; makeBackgroungMap reuses it to reset the non-object
        // pixels before the second pass.
        final int INIT = -4;
        /******************
         *  対象物の抽出
         ******************/
        setLabel(INIT);
        // Watershedを実行
        Watershed watershed = new Watershed(imageInfo, BACKGROUND);
        watershed.setOrder(gradient);
        flood(watershed);
        // The flooded labels and watershed lines become the nuclei regions before the result image
        // is rebuilt with both marker colors.
        setRegion(modelMain.getNuclei(), watershed);
        modelMain.createImage(object.getColor(), background.getColor(), imageInfo, BACKGROUND);
        /******************
         * 間隙の作成
         ******************/
        // INITをbackground、その他をcontinueに設定したドット距離マップを作成
        int[] dist = makeBackgroungMap(INIT);
        // Watershedを実行
        watershed = new Watershed(imageInfo, 1);
        watershed.setOrder(dist);
        flood(watershed);
        setRegion(modelMain.getSkiz(), watershed);
        // 最近傍隣接情報をModelMainに送る        
        modelMain.setNearestNeighbor(dist, imageInfo, BACKGROUND);
        // 解析が成功したことを通知する
        Mediator.inform(Mediator.Subjects.POST_ANALYSIS, Boolean.TRUE);
    }
    /*
     * 画素値をラベルに変換し、ピクセルごとに持つ。初期化を行う
     */
    private void setLabel(final int init) {
        imageInfo.fillLabel(init);
        // Object labels start at 1 because 0 is the background label; e.g. three object markers
        // get 1, 2 and 3.
        int count = 1;
        boolean[] mask = imageInfo.getNeighbor().getMask();
        if(mask == null) {
            setLabelSimple(count);
        }else {
            setLabelMasked(count, mask);
        }
    }
    /*
     * マスクがある場合のラベル設定
     */
    private void setLabelMasked(int count, boolean[] mask) {
        for(int i = 0 ; i < object.size() ; ++i) {
            int pn = imageInfo.pointToOffset(object.get(i));
            // Offsets below zero are skipped, so such markers seed nothing.
            if(pn < 0) continue;
            // Masked pixels are not seeded, and the counter advances only for seeded markers, so
            // object labels stay consecutive.
            if(! mask[pn]) {
                imageInfo.setPixelsLabel(pn, count);
                ++count;
            }
        }
        for(int i = 0 ; i < background.size() ; ++i) {
            int pn = imageInfo.pointToOffset(background.get(i));
            if(pn < 0) continue;
            if(! mask[pn]) {
                imageInfo.setPixelsLabel(pn, BACKGROUND); // 背景は0ラベル
            }
        }
    }
    /*
     * マスクがない場合のラベル設定
     */
    private void setLabelSimple(int count) {
        for(int i = 0 ; i < object.size() ; ++i) {
            // No offset or mask check here: every object marker is seeded and numbered in list
            // order.
            imageInfo.setPixelsLabel(object.get(i), count);
            ++count;
        }
        for(int i = 0 ; i < background.size() ; ++i) {
            imageInfo.setPixelsLabel(background.get(i), BACKGROUND); // 背景は0ラベル
        }
    }
    
    /*
     * Watershedで得られた結果をRegionSetに設定
     */
    private void setRegion(RegionSet regions, Watershed watershed) {
        // 領域のコントアを設定
        final int[] contour = watershed.getWatershed();
        regions.setContour(contour);
        // The contour is kept both as pixel offsets and as Points.
        regions.setContourPoints(convertToPoints(contour));
        // 領域を設定
        regions.setRegion(object, imageInfo, BACKGROUND);
    }
    /*
     * int配列のインデックス表記のpixelの集合をPointの配列に変換
     */
    private Point[] convertToPoints(int[] contour) {
        Point[] result = new Point[contour.length];
        int w = imageInfo.getWidth();
        for(int i = 0 ; i < result.length; ++i) {
            // Offsets are row-major: x = offset % width, y = offset / width; e.g. offset 1285 in a
            // 640-wide image gives (5, 2).
            result[i] = new Point(contour[i] % w, contour[i] / w);
        }
        return result;
    }
    /*
     * INITをbackground、その他をcontinueに設定したドット距離マップを作成
     */
    private int[] makeBackgroungMap(final int INIT) {
        final int[] labels = imageInfo.getLabels();
        // 新しくBooleanエレメントを作成
        //   ラベルが0以下の画素をINITにし、背景候補とする
        boolean[] backgroundMap = new boolean[labels.length];
        for(int pn = 0 ; pn < labels.length ; ++pn) {
            // Pixels with a positive label belong to flooded object regions; all others (label 0
            // or below) are set to INIT and become sources of the distance map.
            if(labels[pn] > BACKGROUND) {
                backgroundMap[pn] = false;
            }else {
                labels[pn] = INIT;
                backgroundMap[pn] = true;
            }
        }
        //
        // 背景候補からの距離を画素に設定
        //
        AbstractNeighbor neighbor = imageInfo.getNeighbor();
        // Switches the image's AbstractNeighbor to 4-connectivity for the distance transform.
        neighbor.set4();
        GeodesicDistance distance = new GeodesicDistance();
        Elements elements = new Elements(neighbor, new DataBinary(backgroundMap));
        // GeodesicDistance writes into the result it is given.
        elements.setResult(new DataInt(labels.length));
        // The distance from the nearest true pixel of the binary map is written into the DataInt
        // result set just before.
        distance.operate(elements);
        return (int[])elements.getResultData();
    }
    /*
     * Watershedの領域成長を実行
     */
    private void flood(Watershed watershed) {
        // flood4 runs at least once and repeats until the watershed reports convergence.
        do {
            watershed.flood4();
        }while(!watershed.isConvergence());
    }
    /*
     * ImageInfoを設定
     */
    public void setImageInfo(LabeledImage imageInfo) {
        this.imageInfo = imageInfo;
    }
    /*
     * 勾配による重み付けを設定
     */
    public void setGradient(double[] gradient) {
        this.gradient = gradient;
    }
    /*
     * 画像の幅を返す
     */
    public int getImageWidth() {
        return imageInfo.getWidth();
    }
    /*
     * 画像の高さを返す
     */
    public int getImageHeight() {
        return imageInfo.getHeight();
    }
    /*
     * 現在のマーカのMementoを取る
     * マーカが編集されたときに選択履歴に追加される
     */
    private void setMemento() {
        // Every edit appends a full snapshot; only restoreMemento and init remove entries.
        mementos.add(new Memento(object, background));
    }
    /*
     * 一編集前のMarkerに戻す
     */
    void restoreMemento() {
        // 戻る先の状態が無い場合は何もしない
        if(mementos.size() < 2) return;
        // The last entry is the current state, so it is dropped and the one before is restored but
        // kept, letting repeated undos walk back until one snapshot remains.
        mementos.removeLast();
        Memento memento = mementos.getLast();
        memento.restore(object, background);
        repaint();
        // Restored counts may differ, so readiness is re-published; no new memento is recorded.
        checkReadyToAnalyze();
    }
    /**
     * MarkerList.thisにPointを追加
     * @param currentMarker 対象物か背景のMarkerSet
     * @param p2D POintを作成する点
     */
    void addPoint(MarkerSet currentMarker, Point2D p2D) {
        // Casts truncate toward zero, so -0.5 becomes 0 and is accepted, while -1.2 becomes -1 and
        // is rejected.
        Point p = new Point((int)p2D.getX(), (int)p2D.getY());
        if(p.x < 0 || imageInfo.getWidth() <= p.x
                || p.y < 0 || imageInfo.getHeight() <= p.y) {
            // 範囲外は登録しない
            return;
        }
        currentMarker.add(p);
        updateNumber();
    }
    /*
     * 選択された画像情報を返す
     */
    public LabeledImage getImageInfo() {
        return imageInfo;
    }
    /*
     * マーカーを削除し、ModelMainをリセット
     */
    public void init() {
        // MarkerSetの内容を削除
        object.clear();
        // Clearing here records no memento and publishes no readiness change.
        background.clear();
        // Undoの履歴も削除し、前の画像のマーカーに戻らないようにする
        mementos.clear();
        // MainModelの変数をリセット
        modelMain.init();
    }
}
