package app.camera.ops.core.effects;

import android.graphics.Bitmap;

/** Cool tint: less red, more blue. */
public class OperationFilterM0 extends OperationBase {

    @Override
    protected Bitmap effect(Bitmap src) {
        return colors(src,
                0.85f, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1.15f, 0, 20,
                0, 0, 0, 1, 0);
    }
}
