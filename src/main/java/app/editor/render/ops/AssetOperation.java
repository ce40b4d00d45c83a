/*
 * Operation that draws an asset image onto a copy of the picture with a PorterDuff mode, inside a
 * rectangle set by padding and squareness. The asset is decoded on the first apply and kept for
 * later calls. Each call returns a new bitmap and leaves src unchanged.
 */
package app.editor.render.ops;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws an image from the app's assets onto the picture with a PorterDuff mode: SRC_OVER lays a
 * frame over it, DST_IN keeps the picture only where the asset (a shape) is opaque. The assets
 * are those handed to {@link #setAssets(AssetManager)}.
 */
public class AssetOperation extends CameraOperation {
    /**
     * This field is static, so one manager serves every instance. setAssets must run before any
     * first apply.
     */
    private static AssetManager assets;
    private final String path;
    private final PorterDuff.Mode mode;
    private final float padding;
    private final boolean square;
    /**
     * The decoded asset is kept per instance after the first successful load.
     */
    private Bitmap image;

    /**
     * @param padding margin around the asset as a fraction of the shorter side
     * @param square  draw the asset as a centred square instead of stretching it over the picture
     */
    public AssetOperation(String path, PorterDuff.Mode mode, float padding, boolean square) {
        this.path = path;
        this.mode = mode;
        this.padding = padding;
        this.square = square;
    }

    public static void setAssets(AssetManager assetManager) {
        assets = assetManager;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        if (image == null) {
            try (InputStream in = assets.open(path)) {
                image = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // If the asset cannot be opened, the picture is returned unchanged. The image
                // stays null, so the next call tries again.
                return src;
            }
        }
        float w = src.getWidth();
        float h = src.getHeight();
        // The margin is a fraction of the shorter side. With padding 0.1 on a 400×300 picture it
        // is 30, so dst is (30, 30, 370, 270).
        float m = padding * Math.min(w, h);
        RectF dst = new RectF(m, m, w - m, h - m);
        if (square) {
            // The square's side is the shorter side minus both margins, centred. For the same
            // 400×300 picture the side is 240, giving (80, 30, 320, 270).
            float side = Math.min(w, h) - 2 * m;
            dst = new RectF((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        }
        // Drawing goes onto a mutable copy, so the caller's src is never changed.
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(mode));
        // With DST_IN the asset is first drawn into a full-size transparent mask. Outside dst the
        // mask is clear, so the picture is cut away there too; drawing the asset straight into dst
        // would leave the outside untouched.
        if (mode == PorterDuff.Mode.DST_IN) {
            Bitmap mask = Bitmap.createBitmap(out.getWidth(), out.getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(mask).drawBitmap(image, null, dst, null);
            canvas.drawBitmap(mask, 0, 0, paint);
        } else {
            // Other modes, such as SRC_OVER for frames, draw the asset straight into dst.
            canvas.drawBitmap(image, null, dst, paint);
        }
        return out;
    }
}
