/*
 * Runs an effect over a source bitmap. Only when both halfMode and half are set is the result
 * pasted onto the left half of an unchanged copy of the source. Subclasses change the effect by
 * overriding effect, the neighbourhood form of pixel, or the single-pixel form; the static helpers
 * supply colour-matrix, half-image and down-and-up rescaling steps.
 */
package app.camera.ops.core.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Rect;

import app.editor.render.ops.CameraOperation;
import app.photo.editor.engine.operation.filter.FilterOperation;

/**
 * A camera effect. In half mode, with half on, the effect covers only the left half of the image.
 * The base effect maps every pixel through {@link #pixel(int)}.
 */
public abstract class OperationBase extends CameraOperation {
    private boolean halfMode;
    private boolean half;

    public void setHalfMode(boolean halfMode) {
        this.halfMode = halfMode;
    }

    public void setHalf(boolean half) {
        this.half = half;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        Bitmap out = effect(src);
        return halfMode && half ? leftHalf(src, out) : out;
    }

    /** The effect on the whole image. */
    protected Bitmap effect(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        // Reading from in while writing to px keeps the source values unchanged, so a
        // neighbourhood pixel never sees an already processed neighbour.
        int[] in = new int[w * h];
        int[] px = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                px[y * w + x] = pixel(in, x, y, w, h);
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** The effect's pixel at (x, y) of the w x h image in; by default the pixel through pixel(int). */
    protected int pixel(int[] in, int x, int y, int w, int h) {
        return pixel(in[y * w + x]);
    }

    protected int pixel(int argb) {
        return argb;
    }

    /** src drawn through a 4x5 colour matrix. */
    protected static Bitmap colors(Bitmap src, float... matrix) {
        return FilterOperation.filter(src, new ColorMatrix(matrix));
    }

    /** A copy of src with its left half taken from done. */
    public static Bitmap leftHalf(Bitmap src, Bitmap done) {
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        // The clip ends at width / 2 in integer division, so 101 px keeps columns 0..49 from done.
        // done is stretched over the full frame so that its pixels line up with those of src.
        canvas.clipRect(0, 0, out.getWidth() / 2, out.getHeight());
        canvas.drawBitmap(done, null, new Rect(0, 0, out.getWidth(), out.getHeight()), null);
        return out;
    }

    /** src scaled down by factor and back up, smoothed or not. */
    protected static Bitmap rescale(Bitmap src, int factor, boolean smooth) {
        // Math.max keeps each side of the small image at least 1 px, so a width of 3 with factor 4
        // becomes 1 px and then 3 px again. Without smoothing the result is blocky.
        Bitmap small = Bitmap.createScaledBitmap(src, Math.max(1, src.getWidth() / factor),
                Math.max(1, src.getHeight() / factor), smooth);
        return Bitmap.createScaledBitmap(small, src.getWidth(), src.getHeight(), smooth);
    }
}
