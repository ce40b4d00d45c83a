/*
 * Collage view for grid templates: each photo becomes a TemplateFrame, and the layout field holds
 * a SizedTemplate whose cells place them. Setting a layout only stores it, applyLayoutChange only
 * raises the changed flag, and invalidateLayout only asks for a render. Callers therefore combine
 * these calls in the order they need. getViewPort turns the selected cell into fractions with a
 * bottom-up vertical axis.
 */
package app.editor.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import app.editor.model.operation.template.SizedTemplate;
import app.editor.render.frame.EditorFrame;
import app.editor.render.frame.TemplateFrame;
import app.editor.render.ops.CameraOperation;
import app.photo.editor.engine.camera.Lifecycle;
import app.photo.editor.engine.view.CollageRenderView;

/** Grid-template collage: the photos fill the template's cells. */
public class CollageView extends CollageRenderView {
    public CollageView(Context context, Lifecycle helper, StringBuilder logInfo) {
        super(context, helper, logInfo);
    }

    @Override
    protected EditorFrame newPhoto(Bitmap bitmap, String path) {
        // Every photo added to this view is wrapped in a TemplateFrame.
        return new TemplateFrame(bitmap, path);
    }

    public void setLayout(CameraOperation template) {
        // The argument must really be a SizedTemplate, or the cast throws ClassCastException.
        // Neither the changed flag nor a render is touched here.
        layout = (SizedTemplate) template;
    }

    /** The user chose the layout now set. */
    public void applyLayoutChange() {
        // The flag is only raised here; no render is requested, so call invalidateLayout to see
        // the change.
        changed = true;
    }

    public void invalidateLayout() {
        requestRender();
    }

    /**
     * The selected cell as (left, bottom-up top, width, height) in fractions of the view, or null
     * when no cell is selected.
     */
    public RectF getViewPort() {
        // The current index must be a valid cell index. A negative or too-large index, or a
        // missing layout, gives null.
        if (layout == null || current < 0 || current >= layout.getSize()) {
            return null;
        }
        RectF c = layout.getCells().get(current);
        // The four values are packed into the RectF fields, so right holds the width and bottom
        // holds the height; do not call width() or height() on the result. For a cell spanning top
        // 0.1 to bottom 0.4, the returned top is 0.6 and the height is 0.3.
        return new RectF(c.left, 1 - c.bottom, c.width(), c.height());
    }
}
