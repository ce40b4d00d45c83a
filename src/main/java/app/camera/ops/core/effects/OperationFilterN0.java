package app.camera.ops.core.effects;

import android.graphics.Bitmap;

/** Warm tint: more red, less blue. */
public class OperationFilterN0 extends OperationBase {

    @Override
    protected Bitmap effect(Bitmap src) {
        return colors(src,
                1.15f, 0, 0, 0, 20,
                0, 1.05f, 0, 0, 0,
                0, 0, 0.85f, 0, 0,
                0, 0, 0, 1, 0);
    }
}
