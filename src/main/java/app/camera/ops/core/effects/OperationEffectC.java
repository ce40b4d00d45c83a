package app.camera.ops.core.effects;

import android.graphics.Color;

/** Posterize: four levels per colour channel. */
public class OperationEffectC extends OperationBase {

    @Override
    protected int pixel(int c) {
        return Color.argb(Color.alpha(c), level(Color.red(c)), level(Color.green(c)), level(Color.blue(c)));
    }

    private static int level(int v) {
        return v / 64 * 85;
    }
}
