/*
 * Contract of blend modes: a thumbnail name plus a blend of a layer onto a base. It also offers a
 * helper that makes the mirror image used as the second layer.
 */
package app.editor.render.ops.blend;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Blends a layer onto a base image; the thumbnail is assets/thumbs/blenders/&lt;thumb name&gt;.png.
 */
public interface BlenderOption {
    String getThumbName();

    /** A new image of the base's size: layer (scaled to it) blended onto base. */
    Bitmap blend(Bitmap base, Bitmap layer);

    /** src mirrored left to right: the second layer a blender shows on one image. */
    static Bitmap mirrored(Bitmap src) {
        Matrix mirror = new Matrix();
        mirror.setScale(-1, 1);
        // The matrix is applied with filtering over the whole bitmap, so the result keeps src's
        // size, mirrored horizontally.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), mirror, true);
    }
}
