/*
 * Contract between the panel helpers and an editor's render view: overlay rotation, background,
 * photo path, the list of operations and a render request.
 */
package app.editor.render.target;

import android.graphics.Bitmap;

import app.editor.render.ops.CameraOperation;

/** What the panel helpers drive on an editor's render view. */
public interface OperationTarget {
    void setEnableOverlayRotate(boolean enable);

    /** The image (or, when null, the colour) drawn behind the photo. */
    void setBackground(Bitmap image, int color);

    /** Puts the photo at path in place (the main photo, or the selected collage slot). */
    void setImagePath(String path);

    /**
     * The operations arrive as varargs, so callers may pass none, one or several.
     */
    void setOperation(CameraOperation... ops);

    void requestRender();
}
