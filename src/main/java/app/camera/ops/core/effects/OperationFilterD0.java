package app.camera.ops.core.effects;

import android.graphics.Bitmap;

/** Sepia. */
public class OperationFilterD0 extends OperationBase {

    @Override
    protected Bitmap effect(Bitmap src) {
        return colors(src,
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0);
    }
}
