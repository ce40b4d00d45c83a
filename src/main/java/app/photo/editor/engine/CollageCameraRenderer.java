/*
 * The shots list is the only state that capture and drawing share: picture() appends to it and
 * render() reads it. grid() and filtered() rescan the operations on every call, so changing the
 * template mid-collage changes the cell count at once. Shots persist until resetImages, so a new
 * collage must start with a reset. Without a template, both picture() and render() fall back to
 * plain camera behaviour.
 */
package app.photo.editor.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import app.editor.model.operation.template.SizedTemplate;
import app.editor.render.ops.CameraOperation;
import app.editor.render.ops.ColorOperation;
import app.photo.editor.engine.camera.Lifecycle;
import app.photo.editor.engine.view.CameraPreview;
import app.photo.editor.engine.view.CollageRenderView;

import com.velsavex.corephoto.support.SupportUtils;

/**
 * Collage camera: each capture fills the next cell of the grid (the grid is the template among the
 * operations, the others filter the shots); the live preview shows in the next empty cell. The
 * collage goes to the helper once every cell holds a shot (null before).
 */
public class CollageCameraRenderer extends CameraPreview {
    /**
     * Shots already filtered, in cell order, so shots.get(i) fills cell i; only resetImages
     * empties the list.
     */
    private final List<Bitmap> shots = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int background = Color.WHITE;
    private float borderWidth, borderRadius;

    public CollageCameraRenderer(Context context, Lifecycle helper, StringBuilder logInfo) {
        super(context, helper, logInfo);
    }

    /** 0x1000000 + n is preset colour n, anything else an RGB colour. */
    public void applyBackground(int color) {
        // Example: 0x1000002 picks entry 2 of the loaded colour list, while 0x00ff00 becomes
        // opaque 0xff00ff00 because full alpha is forced in.
        background = color >= 0x1000000
                ? ((ColorOperation) SupportUtils.loadColors(getContext()).get(color - 0x1000000)).getColor()
                : 0xff000000 | color;
        requestRender();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
        requestRender();
    }

    public void resetImages() {
        shots.clear();
        requestRender();
    }

    /**
     * Returns the first SizedTemplate in the operations, or null; if several are set, the later
     * ones are ignored.
     */
    private SizedTemplate grid() {
        for (CameraOperation op : operations) {
            if (op instanceof SizedTemplate) {
                return (SizedTemplate) op;
            }
        }
        return null;
    }

    /**
     * Runs every non-template operation in array order, each on the previous result and skipping
     * null entries, so the template never acts as a filter.
     */
    private Bitmap filtered(Bitmap src) {
        for (CameraOperation op : operations) {
            if (op != null && !(op instanceof SizedTemplate)) {
                src = op.apply(src);
            }
        }
        return src;
    }

    @Override
    protected Bitmap picture(boolean full) {
        SizedTemplate grid = grid();
        // frame holds the decoded picture, or the last preview frame, so each capture adds one
        // shot; before any frame exists a capture adds nothing.
        if (frame != null) {
            shots.add(filtered(frame));
        }
        // Example: a 4-cell grid gives null for the first three captures and the whole collage on
        // the fourth.
        return grid == null || shots.size() >= grid.getSize() ? outputBitmap(full) : null;
    }

    @Override
    protected Bitmap render(int width, int height) {
        SizedTemplate grid = grid();
        if (grid == null) {
            return super.render(width, height);
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The background shows through the gaps that the inset cell outlines leave between cells.
        canvas.drawColor(background);
        for (int i = 0; i < grid.getSize(); i++) {
            Path path = CollageRenderView.cellPath(grid, i, width, height, borderWidth, borderRadius);
            RectF b = new RectF();
            path.computeBounds(b, true);
            canvas.save();
            canvas.clipPath(path);
            if (i < shots.size()) {
                drawFitted(canvas, shots.get(i), b, paint);
            } else if (i == shots.size() && frame != null) {
                drawFitted(canvas, filtered(frame), b, paint);
            } else {
                canvas.drawColor(Color.DKGRAY);
            }
            canvas.restore();
        }
        return out;
    }
}
