/*
 * Base type of the image operations: apply maps a bitmap to a result, and the base returns it
 * unchanged. cropRect is a helper for subclasses that need a centred part with a given aspect
 * ratio.
 */
package app.editor.render.ops;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * One image operation (filter, effect, overlay, template, menu entry...). The base changes nothing;
 * each subclass does its own plain image operation in {@link #apply(Bitmap)}.
 */
public class CameraOperation {

    /** Returns the image this operation makes from src (src itself when it changes nothing). */
    public Bitmap apply(Bitmap src) {
        return src;
    }

    /** The largest centred part of src with the width/height ratio whRatio. */
    protected static Rect cropRect(Bitmap src, float whRatio) {
        int w = src.getWidth();
        int h = src.getHeight();
        // The test picks the side to trim. For 400×300 and ratio 1 the picture is too wide, so the
        // width becomes 300 and the result is (50, 0, 350, 300).
        if (w > h * whRatio) {
            int cw = Math.round(h * whRatio);
            return new Rect((w - cw) / 2, 0, (w + cw) / 2, h);
        }
        // Otherwise the height is trimmed. For 300×400 and ratio 1 the result is (0, 50, 300,
        // 350).
        int ch = Math.round(w / whRatio);
        return new Rect(0, (h - ch) / 2, w, (h + ch) / 2);
    }
}
