/*
 * Collage view for curve layouts: each photo becomes a LayoutFrame, and setLayout stores a
 * CurveTemplate. It marks the layout as changed only for user choices, and it always asks for a
 * render.
 */
package app.editor.render;

import android.content.Context;
import android.graphics.Bitmap;

import app.editor.model.operation.template.curve.CurveTemplate;
import app.editor.render.frame.EditorFrame;
import app.editor.render.frame.LayoutFrame;
import app.photo.editor.engine.camera.Lifecycle;
import app.photo.editor.engine.view.CollageRenderView;

/** Curve-layout collage: the photos fill the layout's curved cells. */
public class LayoutView extends CollageRenderView {
    public LayoutView(Context context, Lifecycle helper, StringBuilder logInfo) {
        super(context, helper, logInfo);
    }

    @Override
    protected EditorFrame newPhoto(Bitmap bitmap, String path) {
        // Every photo added to this view is wrapped in a LayoutFrame.
        return new LayoutFrame(bitmap, path);
    }

    /** Sets the layout; initial is true when it is the editor's starting layout, not a user change. */
    public void setLayout(CurveTemplate template, boolean initial) {
        layout = template;
        // The starting layout leaves the changed flag alone, so it does not count as a user edit.
        if (!initial) {
            changed = true;
        }
        requestRender();
    }
}
