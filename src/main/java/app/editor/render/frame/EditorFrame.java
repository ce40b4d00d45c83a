/*
 * Base of every item drawn over the image. It keeps a bitmap, its source and a centre, scale and
 * rotation, and builds one transform from these. That transform is used both to draw the item and,
 * inverted, to hit-test touches.
 */
package app.editor.render.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * An item drawn over the image (sticker, text, photo...). The centre is in view pixels relative to
 * the middle of the render view; rotation is in radians.
 */
public class EditorFrame {
    protected final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    protected Bitmap bitmap;
    protected String source;
    /**
     * Both scales start at 1 and the rotation starts at 0, so a new item is drawn unscaled and
     * upright at the view's middle.
     */
    protected float centerX, centerY, scaleX = 1f, scaleY = 1f, rotation;

    public EditorFrame(Bitmap bitmap, String source) {
        this.bitmap = bitmap;
        this.source = source;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getSource() {
        return source;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    /**
     * Moves the centre by a relative offset in view pixels; no absolute setter exists.
     */
    public void moveBy(float dx, float dy) {
        centerX += dx;
        centerY += dy;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /**
     * A missing bitmap gives a size of 0, which makes contains always false and keeps the
     * transform's first shift at 0.
     */
    public int getWidth() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    public int getHeight() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    /** The transform from the item's own pixels to centre-relative view pixels. */
    protected Matrix matrix() {
        // The order of steps matters: the item is shifted so its middle is at the origin, scaled
        // and rotated about that middle, then moved to the centre. For a 200×100 bitmap with scale
        // 2, no rotation and centre (50, 0), the top-left corner goes to (-100, -50), then (-200,
        // -100), then (-150, -100).
        Matrix m = new Matrix();
        m.postTranslate(-getWidth() / 2f, -getHeight() / 2f);
        m.postScale(scaleX, scaleY);
        // The rotation is stored in radians, while Matrix takes degrees.
        m.postRotate((float) Math.toDegrees(rotation));
        m.postTranslate(centerX, centerY);
        return m;
    }

    /** Whether the centre-relative point (x, y) falls on the item. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // The inverse maps a view point back into the item's own pixels, so the bounds test below
        // works in the unrotated bitmap frame.
        matrix().invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        // The bounds are half-open: a point exactly on the right or bottom edge is outside.
        return p[0] >= 0 && p[1] >= 0 && p[0] < getWidth() && p[1] < getHeight();
    }

    /** Draws the item on a canvas whose origin is the middle of the view. */
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            // The paint filters the bitmap, so scaled or rotated items are smoothed.
            canvas.drawBitmap(bitmap, matrix(), paint);
        }
    }
}
