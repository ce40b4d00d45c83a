/*
 * Blender that draws the layer with the PorterDuff LIGHTEN mode.
 */
package app.editor.render.ops.blend;

import android.graphics.PorterDuff;

/** Lighten blend. */
public class OperationFilterJ extends ModeBlender {

    public OperationFilterJ() {
        super(PorterDuff.Mode.LIGHTEN);
    }
}
