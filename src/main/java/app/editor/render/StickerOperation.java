/*
 * Base layer of the shape editor: the first photo is fitted to the view and, when a shape
 * operation is set, passed through it before being drawn at the top-left corner.
 */
package app.editor.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.editor.render.ops.CameraOperation;
import app.photo.editor.engine.camera.Lifecycle;
import app.photo.editor.gl.view.OverlaySurfaceView;

/** The shape editor's view: the photo cut by the chosen shape, through the operations, with overlays. */
public class StickerOperation extends OverlaySurfaceView {
    /**
     * When this is null the fitted photo is drawn uncut.
     */
    private CameraOperation shape;

    public StickerOperation(Context context, Lifecycle helper, StringBuilder logInfo) {
        super(context, helper, logInfo);
    }

    public void setShape(CameraOperation shape) {
        this.shape = shape;
        // The view redraws at once so the new shape shows without further calls.
        requestRender();
    }

    @Override
    protected void drawBase(Canvas canvas, int width, int height) {
        Bitmap photo = fitted(imageAt(0), width, height);
        // The shape's apply returns the cut image. The photo passed to it is already fitted, so
        // the shape works at view size.
        canvas.drawBitmap(shape != null ? shape.apply(photo) : photo, 0, 0, paint);
    }
}
