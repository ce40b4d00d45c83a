/*
 * Photo item of one curve-layout cell; it is an EditorFrame with nothing added.
 */
package app.editor.render.frame;

import android.graphics.Bitmap;

/** The photo of one curve-layout cell; its centre is the photo's offset inside the cell. */
public class LayoutFrame extends EditorFrame {
    public LayoutFrame(Bitmap bitmap, String source) {
        super(bitmap, source);
    }
}
