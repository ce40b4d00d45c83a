/*
 * Blender that draws the layer with the PorterDuff DARKEN mode.
 */
package app.editor.render.ops.blend;

import android.graphics.PorterDuff;

/** Darken blend. */
public class OperationFilterJ0 extends ModeBlender {

    public OperationFilterJ0() {
        super(PorterDuff.Mode.DARKEN);
    }
}
