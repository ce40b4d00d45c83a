package app.camera.ops.core.effects;

import android.graphics.Bitmap;

/** Blur: the image scaled down and smoothed back up. */
public class OperationBlur extends OperationBase {

    @Override
    protected Bitmap effect(Bitmap src) {
        return rescale(rescale(src, 6, true), 3, true);
    }
}
