package app.camera.ops.core.effects;

import android.graphics.Color;

/** Emboss: grey relief from the brightness difference of diagonal neighbours. */
public class OperationEffectH extends OperationBase {

    @Override
    protected int pixel(int[] in, int x, int y, int w, int h) {
        int a = in[Math.max(0, y - 1) * w + Math.max(0, x - 1)];
        int b = in[Math.min(h - 1, y + 1) * w + Math.min(w - 1, x + 1)];
        int v = Math.min(255, Math.max(0, 128 + lum(b) - lum(a)));
        return Color.argb(Color.alpha(in[y * w + x]), v, v, v);
    }

    private static int lum(int c) {
        return (Color.red(c) * 3 + Color.green(c) * 6 + Color.blue(c)) / 10;
    }
}
