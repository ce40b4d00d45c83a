package app.camera.ops.core.effects;

import android.graphics.Bitmap;

/** Greyscale. */
public class OperationFilterH0 extends OperationBase {

    @Override
    protected Bitmap effect(Bitmap src) {
        return colors(src,
                0.3f, 0.59f, 0.11f, 0, 0,
                0.3f, 0.59f, 0.11f, 0, 0,
                0.3f, 0.59f, 0.11f, 0, 0,
                0, 0, 0, 1, 0);
    }
}
