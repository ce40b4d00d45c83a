package app.camera.ops.core.effects;

import android.graphics.Bitmap;

/** Higher contrast. */
public class OperationFilterL0 extends OperationBase {

    @Override
    protected Bitmap effect(Bitmap src) {
        return colors(src,
                1.5f, 0, 0, 0, -64,
                0, 1.5f, 0, 0, -64,
                0, 0, 1.5f, 0, -64,
                0, 0, 0, 1, 0);
    }
}
