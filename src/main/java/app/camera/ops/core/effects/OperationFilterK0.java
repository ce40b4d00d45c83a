package app.camera.ops.core.effects;

import android.graphics.Bitmap;

/** Brighter. */
public class OperationFilterK0 extends OperationBase {

    @Override
    protected Bitmap effect(Bitmap src) {
        return colors(src,
                1.25f, 0, 0, 0, 12,
                0, 1.25f, 0, 0, 12,
                0, 0, 1.25f, 0, 12,
                0, 0, 0, 1, 0);
    }
}
