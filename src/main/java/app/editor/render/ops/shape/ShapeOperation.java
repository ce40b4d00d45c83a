/*
 * Item drawn over the image with nothing added to EditorFrame.
 */
package app.editor.render.ops.shape;

import android.graphics.Bitmap;

import app.editor.render.frame.EditorFrame;

/** A shaped item over the image; the grid-template editor shows resize handles for it. */
public class ShapeOperation extends EditorFrame {
    public ShapeOperation(Bitmap bitmap, String source) {
        super(bitmap, source);
    }
}
