/*
 * Overrides nothing: it passes its context, lifecycle and log builder to OverlaySurfaceView and
 * inherits that view's drawing and touch handling unchanged.
 */
package app.photo.editor.render;

import android.content.Context;

import app.photo.editor.engine.camera.Lifecycle;
import app.photo.editor.gl.view.OverlaySurfaceView;

/** The filter editor's view: the photo through the chosen filter, with overlays. */
public class FiltersTarget extends OverlaySurfaceView {
    public FiltersTarget(Context context, Lifecycle helper, StringBuilder logInfo) {
        super(context, helper, logInfo);
    }
}
