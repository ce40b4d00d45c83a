/*
 * Base render view. Subclasses supply render(width, height), which is called at view size by
 * onDraw and, through outputBitmap, at view size or at a fixed output size for captures and
 * renderOutput. Operations are applied in array order by applyOperations. A capture runs capture,
 * then takePicture, then pictureTaken, which calls helper.onPictureTaken; a flag stops captures
 * from overlapping. The static methods are shared bitmap helpers for loading, cover-fitting,
 * blurring, cascading and blending.
 */
package app.photo.editor.engine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.velsavex.corephoto.support.Prefs;

import app.editor.render.ops.CameraOperation;
import app.editor.render.ops.blend.BlenderOption;
import app.photo.editor.engine.camera.Lifecycle;

/**
 * Render view: draws the current image through the chosen operations with android.graphics. It is
 * a plain View standing in for a GL surface (queueEvent posts to the UI thread, requestRender
 * invalidates).
 */
public abstract class EffectRenderer extends View {
    /**
     * The longest side in pixels for loaded photos, and the default side of full-size output.
     */
    protected static final int MAX_SIDE = 1024;

    protected final Lifecycle helper;
    protected final StringBuilder logInfo;
    /**
     * Starts empty, so applyOperations returns images unchanged until setOperation is called.
     */
    protected CameraOperation[] operations = new CameraOperation[0];
    /**
     * Width over height of full-size output; outputBitmap treats 0 or less as 1.
     */
    protected float whRatio = 1f;
    protected float splitV = 0.5f;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean capturing;
    private int outputSide = MAX_SIDE;

    public EffectRenderer(Context context, Lifecycle helper, StringBuilder logInfo) {
        super(context);
        this.helper = helper;
        this.logInfo = logInfo;
    }

    /** The image of width x height this view shows: the source(s) drawn through the operations. */
    protected abstract Bitmap render(int width, int height);

    public void setOperation(CameraOperation... ops) {
        operations = ops;
        requestRender();
    }

    public void setWhRatio(float whRatio) {
        this.whRatio = whRatio;
        requestRender();
    }

    public float getSplitV() {
        return splitV;
    }

    public void setSplitV(float splitV) {
        this.splitV = splitV;
    }

    public StringBuilder getLogInfo() {
        return logInfo;
    }

    public String getGlRenderer() {
        return "android.graphics";
    }

    public void queueEvent(Runnable r) {
        post(r);
    }

    public void requestRender() {
        postInvalidate();
    }

    public void onPause() {
    }

    public void onResume() {
        requestRender();
    }

    /**
     * Takes the picture and hands it to the helper. A capture asked for while one is under way is
     * dropped, so a helper that asks again from onPictureTaken does not loop.
     */
    public void capture(boolean full) {
        if (capturing) {
            return;
        }
        capturing = true;
        takePicture(full);
    }

    protected void takePicture(boolean full) {
        pictureTaken(outputBitmap(full));
    }

    /** Hands the picture to the helper and ends the capture. */
    protected void pictureTaken(Bitmap picture) {
        // The finally clears the flag even when the helper throws, so a failed capture does not
        // block later captures.
        try {
            helper.onPictureTaken(picture);
        } finally {
            capturing = false;
        }
    }

    /**
     * Builds the final image (full: at the output size, twice as large with "Large output", else at
     * the view size) for the helper.
     */
    public void renderOutput(boolean full) {
        // The size is read from Prefs on each call and kept, so later captures reuse the last
        // value.
        outputSide = Prefs.getInstance().getBoolean("PREF_LARGE_OUTPUT", false) ? 2 * MAX_SIDE : MAX_SIDE;
        helper.onImageReady(outputBitmap(full));
    }

    protected Bitmap outputBitmap(boolean full) {
        int w = getWidth();
        int h = getHeight();
        // A view that has not been laid out has no size, so it also renders at output size.
        if (full || w == 0 || h == 0) {
            float r = whRatio > 0 ? whRatio : 1f;
            // Example: outputSide 1024 with ratio 0.75 gives 768x1024; with ratio 1.5 it gives
            // 1024x683.
            w = r >= 1 ? outputSide : Math.round(outputSide * r);
            h = Math.round(w / r);
        }
        return render(w, h);
    }

    protected Bitmap applyOperations(Bitmap src) {
        for (CameraOperation op : operations) {
            // Once an operation returns null, the rest are skipped and null is returned.
            if (op != null && src != null) {
                src = op.apply(src);
            }
        }
        return src;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() > 0 && getHeight() > 0) {
            // The image is rebuilt from scratch on every draw, so each invalidate re-renders
            // sources and operations.
            Bitmap b = render(getWidth(), getHeight());
            if (b != null) {
                canvas.drawBitmap(b, null, new Rect(0, 0, getWidth(), getHeight()), paint);
            }
        }
    }

    /** Decodes a photo, downsampled so its longer side is at most MAX_SIDE; null if unreadable. */
    public static Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the size; the full decode then uses the sample size found
        // below.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = 1;
        // Example: for a 4000x3000 photo, 4000/4 = 1000 fits, so inSampleSize is 4 and the bitmap
        // is 1000x750.
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE) {
            o.inSampleSize *= 2;
        }
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, o);
    }

    /** Draws b to cover dst (centre crop). */
    public static void drawFitted(Canvas canvas, Bitmap b, RectF dst, Paint paint) {
        if (b == null) {
            return;
        }
        // The larger scale makes the source cover dst. Example: 400x200 into 100x100 gives s 0.5
        // and a 200x200 source window starting at x 100.
        float s = Math.max(dst.width() / b.getWidth(), dst.height() / b.getHeight());
        float w = dst.width() / s;
        float h = dst.height() / s;
        int l = Math.round((b.getWidth() - w) / 2);
        int t = Math.round((b.getHeight() - h) / 2);
        canvas.drawBitmap(b, new Rect(l, t, Math.round(l + w), Math.round(t + h)), dst, paint);
    }

    /** A new width x height bitmap covered by b. */
    public static Bitmap fitted(Bitmap b, int width, int height) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawFitted(new Canvas(out), b, new RectF(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** Blur by scaling down by (1 + radius) and back up with filtering. */
    public static Bitmap blur(Bitmap src, float radius) {
        if (radius <= 0) {
            return src;
        }
        // Example: radius 3 shrinks 800x600 to 200x150 before scaling back; each side is at least
        // 1.
        int w = Math.max(1, Math.round(src.getWidth() / (1 + radius)));
        int h = Math.max(1, Math.round(src.getHeight() / (1 + radius)));
        return Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(src, w, h, true),
                src.getWidth(), src.getHeight(), true);
    }

    /** src drawn count times, each copy smaller, nested towards the centre. */
    public static Bitmap cascade(Bitmap src, int count) {
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 1; i < count; i++) {
            // Copy i is inset by i/(2*count) on every side: for count 3 the copies sit at 1/6 and
            // 1/3, and a count of 1 or less gives a plain copy.
            float inset = i / (2f * count);
            canvas.drawBitmap(src, null, new RectF(inset * out.getWidth(), inset * out.getHeight(),
                    (1 - inset) * out.getWidth(), (1 - inset) * out.getHeight()), p);
        }
        return out;
    }

    /** layer blended onto base by op: a BlenderOption blends, anything else mixes them half and half. */
    public static Bitmap blend(CameraOperation op, Bitmap base, Bitmap layer) {
        if (op instanceof BlenderOption) {
            return ((BlenderOption) op).blend(base, layer);
        }
        Bitmap out = base.copy(Bitmap.Config.ARGB_8888, true);
        Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Alpha 128 draws the layer at about half opacity over the base, stretched to the base's
        // size; a non-null op then runs on the mix.
        p.setAlpha(128);
        new Canvas(out).drawBitmap(layer, null, new Rect(0, 0, out.getWidth(), out.getHeight()), p);
        return op != null ? op.apply(out) : out;
    }
}
