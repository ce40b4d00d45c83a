/*
 * Aspect-ratio operation: apply asks cropRect for the region matching ratio, copies that region
 * into a new bitmap of its size and, when border is positive, strokes a white frame inside the
 * edge.
 */
package app.photo.editor.engine.ops.resolution;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import app.editor.render.ops.CameraOperation;

/**
 * An aspect ratio (width / height): crops the image to it, and with a border draws a white frame.
 */
public class ResolutionOption extends CameraOperation {
    private final float ratio;
    private final float border;

    /** @param border frame width as a fraction of the shorter side (0 for none) */
    public ResolutionOption(float ratio, float border) {
        this.ratio = ratio;
        this.border = border;
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        Rect crop = cropRect(src, ratio);
        Bitmap out = Bitmap.createBitmap(crop.width(), crop.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(src, crop, new Rect(0, 0, crop.width(), crop.height()), null);
        if (border > 0) {
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            // Example: border 0.05 on an 800x600 crop gives a 30-pixel frame.
            float bw = border * Math.min(crop.width(), crop.height());
            paint.setStrokeWidth(bw);
            // A stroke is centred on its rectangle, so insetting by half its width keeps the whole
            // frame inside the bitmap.
            canvas.drawRect(bw / 2, bw / 2, crop.width() - bw / 2, crop.height() - bw / 2, paint);
        }
        return out;
    }
}
