/*
 * Operation that puts a solid colour behind the picture on a new bitmap of the same size.
 */
package app.editor.render.ops;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A colour: fills the picture's background with it (transparent parts show the colour).
 */
public class ColorOperation extends CameraOperation {
    private final int color;

    public ColorOperation(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        // The result is a new bitmap, so src is left unchanged.
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The colour is painted first and the picture is drawn over it, so the colour shows only
        // through transparent or partly transparent pixels.
        canvas.drawColor(color);
        canvas.drawBitmap(src, 0, 0, null);
        return out;
    }
}
