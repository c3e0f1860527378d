/*
 * Holds the affine matrix that maps source image coordinates onto a canvas of a given size,
 * together with the zoom factor, the canvas center and a cached inverse. Zoom, rotation and
 * deformation pick a pivot by mapping a screen point back into the image, then compose the change
 * around it. translateScreen shifts in screen pixels, and each of these operations drops the
 * cached inverse. setDestSize and setSourceSize must run before locateCenter or setFullSrc, which
 * read the canvas center and the source size. Screen-to-image results pass through shared working
 * fields that each method reads right after filling them.
 */
package jp.quadevex.sos.graphics.canvas;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

//サブ画像の表示パタメータを決定する．
//JTransformCanvasを実現するための変換ユーティリティクラス
public class Transform {

    /**
     * Maps source image coordinates to screen coordinates; every method here that changes it sets
     * inverseTransform to null so the cached inverse is rebuilt on next use.
     */
    private AffineTransform affineTransform = new AffineTransform();

    //逆アフィン変換
    private AffineTransform inverseTransform = null;

    //現在の表示の倍率．
    private double magnification;

    //サブ画像の大きさ．
    private transient Dimension sourceSize;

    //描画先コンポーネントの大きさ．
    private transient Dimension destinationSize;

    //座標点（サブ画像の座標系）．
    //内部で一時的に使用する．
    private transient Point2D.Double pointAtImage;


    //座標点（画面の座標系）．
    //内部で一時的に使用する．
    private transient Point2D.Double pointAtScreen;

    // canvasの中心位置．
    private transient Point2D.Double canvasCenter;

    //画面のオフセット
    private transient Point2D.Double screenOffset;

    //画面に対する変換
    private transient AffineTransform screenMx;



    public Transform() {
        initTransient();
    }

    //引数が内部でDimensionに変換セットされる．
    public Transform(int width, int height) {
        initTransient();
        setDestSize(width, height);
        if (sourceSize != null) {
            setFullSrc();
        }
    }

    /**
     * Creates the working objects; calling it again resets destinationSize, canvasCenter and
     * screenOffset but leaves affineTransform, sourceSize and magnification alone.
     */
    public void initTransient() {
        destinationSize = new Dimension();

        pointAtImage = new Point2D.Double();
        pointAtScreen = new Point2D.Double();
        canvasCenter = new Point2D.Double();
        screenOffset = new Point2D.Double();
        screenMx = new AffineTransform();
    }

    //描画先サイズの設定
    public void setDestSize(int width, int height) {
        // canvasCenter is the pivot for scale(double), rotateImage, deformImage, locateCenter and
        // setMagnification, so this must run before them; a width of 801 gives a center x of
        // 400.5.
        destinationSize.setSize(width, height);
        canvasCenter.x = width / 2.0;
        canvasCenter.y = height / 2.0;
    }

    //描画先サイズの取得
    public Dimension getDestSize() {
        return destinationSize;
    }

    //キャンバスの中心を中心に倍率newRatioのスケール変換．
    public void scale(double newRatio) {
        scale(newRatio, canvasCenter.x, canvasCenter.y);
    }

    //座標（x,y）を中心に倍率rateのスケール変換
    public void scale(double rate, double screenX, double screenY) {

        //記録
        magnification *= rate;

        // pointAtImage becomes the image point now under (screenX, screenY), and the three calls
        // below are appended on the image side, so that point maps to the same screen spot
        // afterwards. Example: from identity, rate 2 about (100,50) gives p to 2p - (100,50),
        // which still sends (100,50) to (100,50).
        transformScreenToImage(screenX, screenY);

        //移動したのち、スケーリングして戻す
        affineTransform.translate(pointAtImage.x, pointAtImage.y);
        affineTransform.scale(rate, rate);
        affineTransform.translate(-pointAtImage.x, -pointAtImage.y);

        //逆アフィン情報の破棄
        inverseTransform = null;
    }

    //スケーリングしていない状態でサブ画像の中心がキャンバスの中心に位置するようアフィン変換する．
    //アフィン変換全体をリセットし，スケーリング=1の状態へポジショニングする
    //screenOffsetもリセットされる．
    public void locateCenter() {

        //スケール1の状態へもどす
        magnification = 1;

        //移動
        double dx = canvasCenter.x - sourceSize.width / 2.0;
        // Example: a canvas of 800x600 and a source of 400x200 give dx 200 and dy 200, which puts
        // the source center (200,100) at (400,300); sourceSize must have been set.
        double dy = canvasCenter.y - sourceSize.height / 2.0;
        affineTransform.setToTranslation(dx, dy);

        //画面座標系でのオフセットを設定
        screenOffset.setLocation(canvasCenter.x, canvasCenter.y);

        //逆アフィン情報の破棄
        inverseTransform = null;
    }

    //画像全体が見えるようにスケール倍率とアフィン変換をもとめ，表示する．
    public void setFullSrc() {
        //中心にポジショニング
        locateCenter();

        //倍率の計算
        double rw = 1.0 * destinationSize.getWidth() / sourceSize.width;
        // Example: destination 800x600 and source 400x200 give rw 2 and rh 3. Scaling by the
        // smaller value, 2, about the canvas center fits the 800x400 result inside the canvas, and
        // magnification ends at 2 because locateCenter reset it to 1.
        double rh = 1.0 * destinationSize.getHeight() / sourceSize.height;

        //小さいほうにあわせて全体を表示
        scale(Math.min(rw, rh));

    }

    //拡大縮小の定数を返す．
    public double getMagnification() {
        return magnification;
    }

    public void setMagnification(double value) {
        //平行移動のみの状態から倍率valueへスケーリングする
        magnification = 1;

        //表示中心を設定
        transformScreenToImage(canvasCenter.x, canvasCenter.y);
        // The image point at the canvas center is found with the current matrix. The matrix then
        // becomes a pure translation that keeps that point at the center at scale 1, so
        // scale(value) keeps the view on the same content, with any rotation dropped.
        affineTransform.setToTranslation(canvasCenter.x - pointAtImage.x,
                canvasCenter.y - pointAtImage.y);

        screenOffset.setLocation(pointAtImage.x, pointAtImage.y);

        scale(value);
    }

    //平行移動する．
    public void translateScreen(double dx, double dy) {
        // preConcatenate applies the shift after the existing matrix, so dx and dy are screen
        // pixels whatever the zoom or rotation, unlike the translate calls in scale, which work in
        // image units.
        screenMx.setToTranslation(dx, dy);
        affineTransform.preConcatenate(screenMx);
        screenOffset.x += dx;
        screenOffset.y += dy;

        //逆アフィン情報の破棄
        inverseTransform = null;
    }

    private void transformScreenToImage(double screenX, double screenY) {
        pointAtScreen.x = screenX;
        pointAtScreen.y = screenY;
        try {
            // The result goes into the shared pointAtImage field, which callers read right after;
            // a singular matrix (for example after scaling by 0) is printed, not thrown.
            affineTransform.inverseTransform(pointAtScreen, pointAtImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Point inverseTransform(Point source) {
        Point p = new Point();
        try {
            // Point stores integers, so the image coordinates come back rounded to the nearest
            // whole number.
            affineTransform.inverseTransform(source, p);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return p;
    }

    public Shape inverseTransform(Shape src) {
        // Computed once and reused until a mutating method clears it. If inversion fails, it stays
        // null and an empty rectangle at the origin is returned, as inverseTransform(Point)
        // returns (0,0).
        if (inverseTransform == null) {
            try {
               // Built once and kept until a mutating method clears it, so repeated shape
               // conversions reuse one inverse.
               inverseTransform = affineTransform.createInverse();
            } catch (Exception e) {
                e.printStackTrace();
                return new Rectangle();
            }
        }
        return (inverseTransform.createTransformedShape(src));
    }

    //画像を回転させる
    public void rotateImage(double theta) {
        transformScreenToImage(canvasCenter.x, canvasCenter.y);
        // Rotating about the image point under the canvas center makes the view turn around the
        // middle of the screen; magnification is left as it was.
        affineTransform.rotate(theta, pointAtImage.x, pointAtImage.y);
        inverseTransform = null;
    }

    public void deformImage(double theta, double scaleRatio) {
        transformScreenToImage(canvasCenter.x, canvasCenter.y);
        // Scales by scaleRatio and rotates by theta about the image point under the canvas center,
        // as scale and rotateImage do separately; magnification is not updated here.
        affineTransform.translate(pointAtImage.x, pointAtImage.y);
        affineTransform.scale(scaleRatio, scaleRatio);
        affineTransform.rotate(theta);
        affineTransform.translate(-pointAtImage.x, -pointAtImage.y);
        inverseTransform = null;
    }

    //画面のオフセット
    public Point2D.Double getScreenOffset() {
        return screenOffset;
    }

    //表示エリア矩形の取得(スケール変換なし)
    //サブ画像の座標系（スクリーン上の距離に倍率は関与ナシ）
    public Rectangle2D.Double getVisibleBounds() {
        Rectangle2D.Double rect = new Rectangle2D.Double();
        // The screen's top-left corner, mapped into image coordinates, gives the origin; the size
        // is the canvas divided by magnification, so 800x600 at magnification 2 gives 400x300.
        transformScreenToImage(0.0, 0.0);
        rect.x = pointAtImage.x;
        rect.y = pointAtImage.y;
        rect.width = destinationSize.getWidth() / magnification;
        rect.height = destinationSize.getHeight() / magnification;
        return rect;
    }

    //表示エリア矩形の取得(指定スケール倍)
    //引数はサブ画像の座標系→指定スケール
    public Rectangle getVisibleBounds(int scale) {
        Rectangle rect = new Rectangle();
        transformScreenToImage(0.0, 0.0);
        // Same as getVisibleBounds() multiplied by scale, with each value cast to int, which drops
        // the fraction toward zero.
        rect.x = (int) (scale * pointAtImage.x);
        rect.y = (int) (scale * pointAtImage.y);
        rect.width = (int) (scale * destinationSize.getWidth() / magnification);
        rect.height = (int) (scale * destinationSize.getHeight() / magnification);
        return rect;
    }

    //インスタンス固有のアフィン変換を取得
    public AffineTransform getAffineTransform() {
        // Returns the live object, so a holder such as the canvas's drawing object sees every
        // later change without being handed it again.
        return affineTransform;
    }

    //アフィン変換をセット
    public void setAffineTransform(AffineTransform affineTransform) {
        // Replaces the object, so anyone holding the old one from getAffineTransform keeps the old
        // matrix; magnification is not recomputed until calcMagnification runs.
        this.affineTransform = affineTransform;
        inverseTransform = null;
    }

    //拡大縮小倍率を再計算し，設定する．
    public void calcMagnification() {
        // getScaleX reads the m00 entry of the matrix.
        magnification = affineTransform.getScaleX();
    }

    //描画サブ画像の大きさを設定する．
    public void setSourceSize(Dimension size) {
        // Keeps the caller's Dimension, so a later setSourceSize(int, int) resizes that same
        // object.
        sourceSize = size;
    }

    //描画サブ画像の大きさを設定する．
    public void setSourceSize(int width, int height) {
        if (sourceSize == null) {
            sourceSize = new Dimension(width, height);
        } else {
            sourceSize.setSize(width, height);
        }
    }

    public int getSourceWidth() {
        // Returns 0 when no source size has been set.
        if (sourceSize == null) {
            return 0;
        }
        return sourceSize.width;
    }

    public int getSourceHeight() {
        if (sourceSize == null) {
            return 0;
        }
        return sourceSize.height;
    }

    //アフィン変換全体をリセットし，スケーリング=1にもどす
    public void restore() {
        // screenOffset and both sizes are left unchanged.
        affineTransform.setToIdentity();
        magnification = 1;
        inverseTransform = null;
    }

    public Shape transform(Shape shape) {
        return affineTransform.createTransformedShape(shape);
    }

}
