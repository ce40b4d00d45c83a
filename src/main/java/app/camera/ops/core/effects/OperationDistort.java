package app.camera.ops.core.effects;

import android.graphics.Bitmap;

/** Wave distortion: each pixel is taken from a point shifted along a sine wave. */
public class OperationDistort extends OperationBase {

    @Override
    protected Bitmap effect(Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        double amp = Math.max(2, w / 30.0);
        double period = Math.max(8, w / 5.0);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sx = (int) (x + amp * Math.sin(2 * Math.PI * y / period));
                int sy = (int) (y + amp * Math.sin(2 * Math.PI * x / period));
                sx = Math.min(w - 1, Math.max(0, sx));
                sy = Math.min(h - 1, Math.max(0, sy));
                out[y * w + x] = in[sy * w + sx];
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }
}
