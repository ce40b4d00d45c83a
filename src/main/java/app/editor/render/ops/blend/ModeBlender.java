/*
 * Blender that either draws the layer over a copy of the base with a PorterDuff mode or, when the
 * mode is null, combines each RGB channel with mix. Used as an operation, apply blends the picture
 * with its own mirror image. Subclasses choose a mode, or pass null and override mix.
 */
package app.editor.render.ops.blend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.util.Locale;

import app.editor.render.ops.CameraOperation;

/**
 * A blender drawing the layer with a PorterDuff mode, or, without a mode, mixing each colour
 * channel with {@link #mix(int, int)}. On its own it blends the image with its mirror image.
 */
public abstract class ModeBlender extends CameraOperation implements BlenderOption {
    /**
     * A null mode selects the per-channel path in blend.
     */
    private final PorterDuff.Mode mode;

    protected ModeBlender(PorterDuff.Mode mode) {
        this.mode = mode;
    }

    @Override
    public String getThumbName() {
        // The thumbnail name is the lower-cased simple class name, so OperationFilterF0 looks for
        // operationfilterf0.png.
        return getClass().getSimpleName().toLowerCase(Locale.ROOT);
    }

    @Override
    public Bitmap apply(Bitmap src) {
        // Used as an operation, the picture blends with its own left-right mirror.
        return blend(src, BlenderOption.mirrored(src));
    }

    @Override
    public Bitmap blend(Bitmap base, Bitmap layer) {
        int w = base.getWidth();
        int h = base.getHeight();
        // Work is done on a mutable copy, so base stays unchanged.
        Bitmap out = base.copy(Bitmap.Config.ARGB_8888, true);
        if (mode != null) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setXfermode(new PorterDuffXfermode(mode));
            // The layer is stretched to the base's full size before the mode is applied.
            new Canvas(out).drawBitmap(layer, null, new Rect(0, 0, w, h), paint);
            return out;
        }
        int[] a = new int[w * h];
        int[] b = new int[w * h];
        out.getPixels(a, 0, w, 0, 0, w, h);
        // The layer is scaled to the base's size first, so the same index addresses the same pixel
        // in both arrays.
        Bitmap.createScaledBitmap(layer, w, h, true).getPixels(b, 0, w, 0, 0, w, h);
        for (int i = 0; i < a.length; i++) {
            // Alpha always comes from the base; only the red, green and blue channels go through
            // mix.
            a[i] = Color.argb(Color.alpha(a[i]), mix(Color.red(a[i]), Color.red(b[i])),
                    mix(Color.green(a[i]), Color.green(b[i])), mix(Color.blue(a[i]), Color.blue(b[i])));
        }
        out.setPixels(a, 0, w, 0, 0, w, h);
        return out;
    }

    /** One channel (0..255) of the result from the base and layer channels. */
    protected int mix(int base, int layer) {
        // The default result is the layer's channel, so without an override the layer's colour
        // replaces the base's.
        return layer;
    }
}
