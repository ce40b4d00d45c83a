/*
 * Sticker item type; it adds nothing to EditorFrame beyond passing the bitmap and its source
 * string up.
 */
package app.photo.editor.gl.frame;

import android.graphics.Bitmap;

import app.editor.render.frame.EditorFrame;

/** A sticker: an image the user moves, turns and scales. */
public class RotateFrame extends EditorFrame {
    public RotateFrame(Bitmap bitmap, String source) {
        super(bitmap, source);
    }
}
