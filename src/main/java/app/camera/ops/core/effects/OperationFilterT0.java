package app.camera.ops.core.effects;

import android.graphics.Bitmap;

/** Channel swap: red and blue exchanged. */
public class OperationFilterT0 extends OperationBase {

    @Override
    protected Bitmap effect(Bitmap src) {
        return colors(src,
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0);
    }
}
