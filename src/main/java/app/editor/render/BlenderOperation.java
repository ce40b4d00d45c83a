/*
 * Render view that blends the photo with its mirror through the first operation, or through none
 * if there is no operation. It then copies the original back over the columns left of splitV times
 * the width.
 */
package app.editor.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.editor.render.ops.blend.BlenderOption;
import app.photo.editor.engine.camera.Lifecycle;
import app.photo.editor.gl.view.OverlaySurfaceView;

/**
 * Blends the photo with its mirror image through the chosen blender; the part left of the split
 * stays the plain photo.
 */
public class BlenderOperation extends OverlaySurfaceView {
    public BlenderOperation(Context context, Lifecycle helper, StringBuilder logInfo) {
        super(context, helper, logInfo);
    }

    /** Redraws after the split value changed. */
    public void refreshSplit() {
        requestRender();
    }

    @Override
    protected Bitmap applyOperations(Bitmap src) {
        Bitmap out = blend(operations.length > 0 ? operations[0] : null, src, BlenderOption.mirrored(src));
        // Drawing needs a mutable bitmap, so an immutable result is copied first.
        if (!out.isMutable()) {
            out = out.copy(Bitmap.Config.ARGB_8888, true);
        }
        // Example: splitV 0.3 on a 1000 px photo keeps columns 0..299 plain, while 0 keeps none.
        int split = Math.round(splitV * src.getWidth());
        Rect left = new Rect(0, 0, split, src.getHeight());
        new Canvas(out).drawBitmap(src, left, left, null);
        return out;
    }
}
