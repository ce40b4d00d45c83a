/*
 * Camera preview view with no behaviour of its own; everything comes from CameraPreview.
 */
package app.editor.render;

import android.content.Context;

import app.photo.editor.engine.camera.Lifecycle;
import app.photo.editor.engine.view.CameraPreview;

/** The shape camera's renderer: the preview through the filter, shape and overlay operations. */
public class ShapeOperation extends CameraPreview {
    public ShapeOperation(Context context, Lifecycle helper, StringBuilder logInfo) {
        super(context, helper, logInfo);
    }
}
