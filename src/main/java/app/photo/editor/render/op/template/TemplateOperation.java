/*
 * Combines a base bitmap and a layer bitmap. Without a window it defers entirely to the wrapped
 * blender. With a window it copies the base, scales the window fractions to the base size, and
 * clips to that rectangle or oval. It then draws a crop of the layer that matches the window's
 * aspect and strokes the outline white. apply uses a mirrored copy of the source as the layer, so
 * a single image can fill the template alone.
 */
package app.photo.editor.render.op.template;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.editor.render.ops.CameraOperation;
import app.editor.render.ops.blend.BlenderOption;

/**
 * A two-image template. Without a frame the layer is blended over the whole base; with a frame
 * the layer is shown inside a window (a rectangle or an oval, in fractions of the base) with a
 * white edge.
 */
public class TemplateOperation extends CameraOperation implements BlenderOption {
    /**
     * Supplies the thumbnail name and the whole blend when no window is set.
     */
    private final BlenderOption blender;
    /**
     * Holds fractions of the base width and height, or null for a full blend.
     */
    private final RectF window;
    private final boolean oval;

    public TemplateOperation(BlenderOption blender) {
        this(blender, null, false);
    }

    public TemplateOperation(BlenderOption blender, RectF window, boolean oval) {
        this.blender = blender;
        this.window = window;
        this.oval = oval;
    }

    public boolean hasFrame() {
        return window != null;
    }

    @Override
    public String getThumbName() {
        return blender.getThumbName();
    }

    @Override
    public Bitmap apply(Bitmap src) {
        // The layer is BlenderOption.mirrored of the same source, so a single-image call still has
        // two inputs.
        return blend(src, BlenderOption.mirrored(src));
    }

    @Override
    public Bitmap blend(Bitmap base, Bitmap layer) {
        if (window == null) {
            return blender.blend(base, layer);
        }
        // A mutable ARGB_8888 copy leaves the input bitmap untouched and can back a Canvas.
        Bitmap out = base.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        // For example, a window of (0.1, 0.2, 0.9, 0.8) on a 1000x500 base gives the rectangle
        // (100, 100, 900, 400).
        RectF r = new RectF(window.left * w, window.top * h, window.right * w, window.bottom * h);
        Path path = new Path();
        if (oval) {
            path.addOval(r, Path.Direction.CW);
        } else {
            path.addRect(r, Path.Direction.CW);
        }
        Canvas canvas = new Canvas(out);
        // The save and restore limit the clip to the layer draw, so the white edge below is
        // stroked without the clip.
        canvas.save();
        canvas.clipPath(path);
        // cropRect receives the window's width over its height, 800/300 in the example above;
        // Math.max keeps the divisor at least 1 for a zero-height window.
        canvas.drawBitmap(layer, cropRect(layer, r.width() / Math.max(1f, r.height())), r,
                new Paint(Paint.FILTER_BITMAP_FLAG));
        canvas.restore();
        Paint edge = new Paint(Paint.ANTI_ALIAS_FLAG);
        edge.setColor(Color.WHITE);
        edge.setStyle(Paint.Style.STROKE);
        // The stroke is 1% of the base width but at least 2 pixels: a 1000-wide base gives 10, and
        // a 150-wide base gives 2.
        edge.setStrokeWidth(Math.max(2f, w / 100f));
        canvas.drawPath(path, edge);
        return out;
    }
}
