package app.camera.ops.core.effects;

import android.graphics.Bitmap;

/** Negative: every colour inverted. */
public class OperationFilterF0 extends OperationBase {

    @Override
    protected Bitmap effect(Bitmap src) {
        return colors(src,
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0);
    }
}
