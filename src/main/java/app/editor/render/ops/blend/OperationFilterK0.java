/*
 * Blender that draws the layer with the PorterDuff OVERLAY mode.
 */
package app.editor.render.ops.blend;

import android.graphics.PorterDuff;

/** Overlay blend. */
public class OperationFilterK0 extends ModeBlender {

    public OperationFilterK0() {
        super(PorterDuff.Mode.OVERLAY);
    }
}
