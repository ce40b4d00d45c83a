package app.camera.ops.core.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

/** Reflection: the top half mirrored onto the bottom half. */
public class OperationEffectF extends OperationBase {

    @Override
    protected Bitmap effect(Bitmap src) {
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        int h = out.getHeight();
        Bitmap top = Bitmap.createBitmap(src, 0, 0, src.getWidth(), Math.max(1, h / 2));
        Matrix m = new Matrix();
        m.setScale(1, -1);
        m.postTranslate(0, h);
        new Canvas(out).drawBitmap(top, m, null);
        return out;
    }
}
