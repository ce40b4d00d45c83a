/*
 * Blender that draws the layer with the PorterDuff MULTIPLY mode.
 */
package app.editor.render.ops.blend;

import android.graphics.PorterDuff;

/** Multiply blend. */
public class OperationFilterF0 extends ModeBlender {

    public OperationFilterF0() {
        super(PorterDuff.Mode.MULTIPLY);
    }
}
