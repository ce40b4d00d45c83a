package app.camera.ops.core.effects;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Emboss: grey relief from the brightness difference of diagonal neighbours. */
public class OperationEffectH extends OperationBase {

    @Override
    protected Bitmap effect(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = in[Math.max(0, y - 1) * w + Math.max(0, x - 1)];
                int b = in[Math.min(h - 1, y + 1) * w + Math.min(w - 1, x + 1)];
                int v = Math.min(255, Math.max(0, 128 + lum(b) - lum(a)));
                out[y * w + x] = Color.argb(Color.alpha(in[y * w + x]), v, v, v);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    private static int lum(int c) {
        return (Color.red(c) * 3 + Color.green(c) * 6 + Color.blue(c)) / 10;
    }
}
