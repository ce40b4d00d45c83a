/*
 * Filter that takes FilterOperation's result for the colour matrix and then draws a mirrored copy
 * of that result's left half over its right half, so the output is symmetric about the vertical
 * middle.
 */
package app.editor.render.ops.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.photo.editor.engine.operation.filter.FilterOperation;

/**
 * A filter that renders the picture again instead of only recolouring it: the colour filter, then
 * the left half mirrored onto the right half.
 */
public class OperationRenderer extends FilterOperation {

    public OperationRenderer(ColorMatrix matrix) {
        super(matrix);
    }

    @Override
    public Bitmap apply(Bitmap src) {
        // The superclass's result is both the source of the left half and the canvas drawn on.
        Bitmap out = super.apply(src);
        int w = out.getWidth();
        // The half width is at least 1, so a 1-pixel-wide picture still gives a valid bitmap to
        // copy.
        Bitmap left = Bitmap.createBitmap(out, 0, 0, Math.max(1, w / 2), out.getHeight());
        Canvas canvas = new Canvas(out);
        Matrix m = new Matrix();
        m.setScale(-1, 1);
        // The mirror maps x to w - x. For w = 100, columns 0 to 50 land on 100 down to 50 and
        // cover the right half.
        m.postTranslate(w, 0);
        canvas.drawBitmap(left, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
