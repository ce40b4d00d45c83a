package app.camera.ops.core.effects;

import android.graphics.Bitmap;

/** Pixelate: big square pixels. */
public class OperationEffectE extends OperationBase {

    @Override
    protected Bitmap effect(Bitmap src) {
        return rescale(src, Math.max(2, src.getWidth() / 40), false);
    }
}
