package app.camera.ops.core.effects;

import android.graphics.Bitmap;

/** Hue rotation by a third of the colour wheel (red to green, green to blue, blue to red). */
public class OperationFilterI0 extends OperationBase {

    @Override
    protected Bitmap effect(Bitmap src) {
        return colors(src,
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 0, 1, 0);
    }
}
