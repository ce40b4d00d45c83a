package app.camera.ops.core.effects;

/** Wave distortion: each pixel is taken from a point shifted along a sine wave. */
public class OperationDistort extends OperationBase {

    @Override
    protected int pixel(int[] in, int x, int y, int w, int h) {
        double amp = Math.max(2, w / 30.0);
        double period = Math.max(8, w / 5.0);
        int sx = (int) (x + amp * Math.sin(2 * Math.PI * y / period));
        int sy = (int) (y + amp * Math.sin(2 * Math.PI * x / period));
        sx = Math.min(w - 1, Math.max(0, sx));
        sy = Math.min(h - 1, Math.max(0, sy));
        return in[sy * w + sx];
    }
}
