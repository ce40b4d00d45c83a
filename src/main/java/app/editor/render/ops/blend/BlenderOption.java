package app.editor.render.ops.blend;

import android.graphics.Bitmap;

/**
 * Blends a layer onto a base image; the thumbnail is assets/thumbs/blenders/&lt;thumb name&gt;.png.
 */
public interface BlenderOption {
    String getThumbName();

    /** A new image of the base's size: layer (scaled to it) blended onto base. */
    Bitmap blend(Bitmap base, Bitmap layer);
}
