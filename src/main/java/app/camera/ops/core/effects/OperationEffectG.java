package app.camera.ops.core.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/** Vignette: the corners darkened by a radial gradient. */
public class OperationEffectG extends OperationBase {

    @Override
    protected Bitmap effect(Bitmap src) {
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        float w = out.getWidth();
        float h = out.getHeight();
        Paint paint = new Paint();
        paint.setShader(new RadialGradient(w / 2, h / 2, (float) Math.hypot(w, h) / 2,
                new int[]{Color.TRANSPARENT, Color.TRANSPARENT, 0xDD000000}, new float[]{0f, 0.5f, 1f},
                Shader.TileMode.CLAMP));
        new Canvas(out).drawRect(0, 0, w, h, paint);
        return out;
    }
}
