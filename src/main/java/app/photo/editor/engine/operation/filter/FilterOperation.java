/*
 * Colour-matrix filter: apply draws the source through a ColorMatrixColorFilter into a fresh
 * bitmap and leaves the source untouched. The locked flag is only stored for callers; apply
 * ignores it.
 */
package app.photo.editor.engine.operation.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import app.editor.render.ops.CameraOperation;

/**
 * A colour filter: draws the image through a {@link ColorMatrix}. A locked filter is shown but not
 * picked at random.
 */
public class FilterOperation extends CameraOperation {
    private final ColorMatrix matrix;
    private boolean locked;

    public FilterOperation(ColorMatrix matrix) {
        this.matrix = matrix;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        return filter(src, matrix);
    }

    /** A new bitmap: src drawn through the colour matrix. */
    public static Bitmap filter(Bitmap src, ColorMatrix matrix) {
        // The output is always ARGB_8888 at the source size, so the source may be immutable or
        // stored in another config.
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // Drawing at 0,0 with no scaling passes each pixel through the matrix exactly once.
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }
}
