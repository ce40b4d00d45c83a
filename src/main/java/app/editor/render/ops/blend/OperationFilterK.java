/*
 * Blender that draws the layer with the PorterDuff ADD mode.
 */
package app.editor.render.ops.blend;

import android.graphics.PorterDuff;

/** Add (linear dodge) blend. */
public class OperationFilterK extends ModeBlender {

    public OperationFilterK() {
        super(PorterDuff.Mode.ADD);
    }
}
