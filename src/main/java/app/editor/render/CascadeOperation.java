/*
 * Draws the view's first photo as its base layer: the photo is fitted to the view, passed to
 * cascade together with the stored count, and drawn into a rectangle. The rectangle fills the
 * whole view when there is no background, and is inset on every side when a background is set.
 */
package app.editor.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import app.photo.editor.engine.camera.Lifecycle;
import app.photo.editor.gl.view.OverlaySurfaceView;

/**
 * The photo repeated getCascadeCount() times, each copy nested inside the previous one; with a
 * background the copies sit inside it, the background showing as the outermost one.
 */
public class CascadeOperation extends OverlaySurfaceView {
    /**
     * The setter stores this count unchecked. It is read on every drawBase call, so a change shows
     * at the next render.
     */
    private int cascadeCount = 1;

    public CascadeOperation(Context context, Lifecycle helper, StringBuilder logInfo) {
        super(context, helper, logInfo);
    }

    public int getCascadeCount() {
        return cascadeCount;
    }

    public void setCascadeCount(int cascadeCount) {
        this.cascadeCount = cascadeCount;
    }

    @Override
    protected void drawBase(Canvas canvas, int width, int height) {
        // With no photo at index 0 nothing is drawn, and the background stays as it is.
        Bitmap photo = imageAt(0);
        if (photo != null) {
            // The inset is a fraction of each side and shrinks as the count grows. With a
            // background and count 1 it is 1/4, so the photo fills the middle half of the view;
            // with count 3 it is 1/8 on each side. Without a background it is 0 and the photo
            // fills the view.
            float inset = background != null ? 1 / (2f * (cascadeCount + 1)) : 0;
            canvas.drawBitmap(cascade(fitted(photo, width, height), cascadeCount), null, new RectF(inset * width,
                    inset * height, (1 - inset) * width, (1 - inset) * height), paint);
        }
    }
}
