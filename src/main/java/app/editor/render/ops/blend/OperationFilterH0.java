package app.editor.render.ops.blend;

import android.graphics.PorterDuff;

/** Screen blend. */
public class OperationFilterH0 extends ModeBlender {

    /**
     * Blender that draws the layer with the PorterDuff SCREEN mode.
     */
    public OperationFilterH0() {
        super(PorterDuff.Mode.SCREEN);
    }
}
