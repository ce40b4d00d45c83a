package app.camera.ops.core.effects;

import android.graphics.Color;

/** Threshold: black and white without grey. */
public class OperationFilterO0 extends OperationBase {

    @Override
    protected int pixel(int c) {
        int lum = (Color.red(c) * 3 + Color.green(c) * 6 + Color.blue(c)) / 10;
        return lum > 127 ? Color.argb(Color.alpha(c), 255, 255, 255) : Color.argb(Color.alpha(c), 0, 0, 0);
    }
}
