/*
 * Photo item of one grid-template cell; it is an EditorFrame with nothing added.
 */
package app.editor.render.frame;

import android.graphics.Bitmap;

/** The photo of one grid-template cell; its centre is the photo's offset inside the cell. */
public class TemplateFrame extends EditorFrame {
    public TemplateFrame(Bitmap bitmap, String source) {
        super(bitmap, source);
    }
}
