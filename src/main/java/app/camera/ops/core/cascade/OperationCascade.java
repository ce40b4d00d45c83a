/*
 * Scales the whole source into count by count equal cells and draws them, row by row, onto a new
 * bitmap the size of the source.
 */
package app.camera.ops.core.cascade;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import app.camera.ops.core.effects.OperationBase;
import app.editor.render.ops.CameraOperation;

/**
 * Cascade: the image repeated count x count times in a grid; with half on, only on the left half.
 */
public class OperationCascade extends CameraOperation {
    private final int count;
    private boolean half;

    public OperationCascade(int count) {
        this.count = count;
    }

    public void setHalf(boolean half) {
        this.half = half;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Cells are sized in floats; a width of 100 with count 3 gives cells 33.33 px wide, so the
        // grid fills the width with no gap.
        float cw = (float) w / count;
        float ch = (float) h / count;
        for (int i = 0; i < count * count; i++) {
            float x = i % count * cw;
            float y = i / count * ch;
            canvas.drawBitmap(src, null, new RectF(x, y, x + cw, y + ch), null);
        }
        // With half set, the right half is the unchanged source.
        return half ? OperationBase.leftHalf(src, out) : out;
    }
}
