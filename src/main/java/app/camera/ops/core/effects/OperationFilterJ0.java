package app.camera.ops.core.effects;

import android.graphics.Bitmap;

/** Vivid: saturation raised. */
public class OperationFilterJ0 extends OperationBase {

    @Override
    protected Bitmap effect(Bitmap src) {
        return colors(src,
                1.56f, -0.47f, -0.09f, 0, 0,
                -0.24f, 1.33f, -0.09f, 0, 0,
                -0.24f, -0.47f, 1.71f, 0, 0,
                0, 0, 0, 1, 0);
    }
}
