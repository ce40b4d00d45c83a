/*
 * Base of collage templates. Subclasses give the cells as fractions of a square, and getCellPath
 * turns one cell into an outline in a real canvas. Both apply and drawThumbnail clip each cell to
 * that outline. So a subclass that reshapes getCellPath, as CurveTemplate does, changes both the
 * rendered collage and its thumbnail. The locked flag is only stored here.
 */
package app.editor.model.operation.template;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;

import app.editor.render.ops.CameraOperation;

/**
 * A collage template: a number of photo cells laid out in the unit square (fractions of the side).
 * It draws its own thumbnail.
 */
public abstract class SizedTemplate extends CameraOperation {
    private int thumbSize = 128;
    private boolean locked;

    /** The cells, each a rectangle in fractions (0..1) of the square. */
    public abstract List<RectF> getCells();

    /** Number of photos this template holds. */
    public int getSize() {
        // A count of cells; BlankTemplate gives 0.
        return getCells().size();
    }

    public void setThumbSize(int size) {
        thumbSize = size;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Outline of cell {@code index} in a width x height canvas. */
    public Path getCellPath(int index, float width, float height) {
        RectF c = getCells().get(index);
        Path path = new Path();
        // Example: cell (0, 0.5, 0.5, 1) in a 1000 x 800 canvas spans x 0..500 and y 400..800.
        path.addRect(c.left * width, c.top * height, c.right * width, c.bottom * height, Path.Direction.CW);
        return path;
    }

    /** The image put into every cell (centre-cropped to the cell) on a white ground. */
    @Override
    public Bitmap apply(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < getCells().size(); i++) {
            RectF c = getCells().get(i);
            RectF dst = new RectF(c.left * w, c.top * h, c.right * w, c.bottom * h);
            // The cell's width-to-height ratio picks the source part; max(1, height) keeps a
            // zero-height cell from dividing by zero.
            Rect crop = cropRect(src, dst.width() / Math.max(1f, dst.height()));
            // Save and restore keep each cell's clip from narrowing the clip of the next cell.
            canvas.save();
            canvas.clipPath(getCellPath(i, w, h));
            canvas.drawBitmap(src, crop, dst, paint);
            canvas.restore();
        }
        return out;
    }

    /** Draws the template's cells as a thumbnail of the size given to {@link #setThumbSize(int)}. */
    public Bitmap drawThumbnail() {
        Bitmap bitmap = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A 128 thumbnail gets a 4 px inset, which leaves gaps between neighbouring cells; small
        // thumbnails keep at least 1 px.
        float inset = Math.max(1f, thumbSize / 32f);
        for (int i = 0; i < getCells().size(); i++) {
            // The colour varies per cell: cell 0 is (90, 120, 200) and cell 1 is (127, 173, 171).
            paint.setColor(Color.rgb(90 + (i * 37) % 120, 120 + (i * 53) % 100, 200 - (i * 29) % 90));
            canvas.save();
            canvas.clipPath(getCellPath(i, thumbSize, thumbSize));
            RectF c = getCells().get(i);
            canvas.drawRect(c.left * thumbSize + inset, c.top * thumbSize + inset,
                    c.right * thumbSize - inset, c.bottom * thumbSize - inset, paint);
            canvas.restore();
        }
        return bitmap;
    }
}
