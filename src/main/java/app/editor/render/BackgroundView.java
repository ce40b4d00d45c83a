/*
 * Background collage view built on CollageRenderView. newPhoto places each added photo, and
 * frameAt picks what a touch hits. drawBase paints the blurred ground, applies the background
 * operation and draws the photos around the centre. Both setters redraw at once.
 */
package app.editor.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.editor.render.frame.BackgroundFrame;
import app.editor.render.frame.EditorFrame;
import app.editor.render.ops.CameraOperation;
import app.photo.editor.engine.camera.Lifecycle;
import app.photo.editor.engine.view.CollageRenderView;

/**
 * Background collage: a blurred copy of the picked background (else of the first photo) through
 * the background operation, with the photos laid over it as bordered items the user moves and
 * turns.
 */
public class BackgroundView extends CollageRenderView {
    private static final int MAX_PHOTOS = 9;
    private CameraOperation bgOperation;

    public BackgroundView(Context context, Lifecycle helper, StringBuilder logInfo) {
        super(context, helper, logInfo);
    }

    @Override
    protected int capacity() {
        return MAX_PHOTOS;
    }

    @Override
    protected EditorFrame newPhoto(Bitmap bitmap, String path) {
        BackgroundFrame f = new BackgroundFrame(bitmap, path);
        f.setBorderColor(borderColor);
        int i = photos.size();
        // Before layout the width is 0, so MAX_SIDE is used instead.
        float side = getWidth() > 0 ? getWidth() : MAX_SIDE;
        if (bitmap != null) {
            // Both scales use the width, which keeps the photo's shape: a 2000 px wide photo on a
            // 1080 side gets 0.243.
            f.setScaleX(side * 0.45f / bitmap.getWidth());
            f.setScaleY(side * 0.45f / bitmap.getWidth());
        }
        // Each photo moves 0.2 of the side, turned 2.4 rad further than the photo before it. Photo
        // 0 goes right, and photo 1 goes to (-0.74, 0.68) times that distance.
        f.moveBy((float) (side * 0.2f * Math.cos(i * 2.4)), (float) (side * 0.2f * Math.sin(i * 2.4)));
        // Tilts cycle through -0.1, 0 and 0.1 by index.
        f.setRotation((i % 3 - 1) * 0.1f);
        return f;
    }

    public void setBgOperation(CameraOperation op) {
        bgOperation = op;
        requestRender();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        for (EditorFrame f : photos) {
            ((BackgroundFrame) f).setBorderColor(color);
        }
        requestRender();
    }

    /** The photo a picked image replaces; -1 adds a new one. */
    public void setCurOverlayId(int id) {
        current = id;
    }

    @Override
    protected EditorFrame frameAt(float x, float y) {
        EditorFrame hit = null;
        for (EditorFrame f : photos) {
            if (f.contains(x, y)) {
                hit = f;
            }
        }
        // Frames are tested after photos and the last hit wins. So a frame beats a photo, and a
        // later photo beats an earlier one.
        for (EditorFrame f : frames) {
            if (f.contains(x, y)) {
                hit = f;
            }
        }
        return hit;
    }

    @Override
    protected void drawBase(Canvas canvas, int width, int height) {
        Bitmap bg = blur(fitted(background != null ? background : imageAt(0), width, height), 8);
        if (bgOperation != null) {
            bg = bgOperation.apply(bg);
        }
        canvas.drawBitmap(bg, 0, 0, paint);
        canvas.save();
        // Photo positions are relative to the centre and scaled with the view width.
        canvas.translate(width / 2f, height / 2f);
        canvas.scale(viewScale(width), viewScale(width));
        for (EditorFrame f : photos) {
            f.draw(canvas);
        }
        canvas.restore();
    }
}
