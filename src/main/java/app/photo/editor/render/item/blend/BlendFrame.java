/*
 * A plain EditorFrame that BlenderTarget creates for each loaded photo; it adds no state beyond
 * the base frame's bitmap and source path.
 */
package app.photo.editor.render.item.blend;

import android.graphics.Bitmap;

import app.editor.render.frame.EditorFrame;

/** One photo layer of a blender; its centre is the layer's offset. */
public class BlendFrame extends EditorFrame {
    public BlendFrame(Bitmap bitmap, String source) {
        super(bitmap, source);
    }
}
