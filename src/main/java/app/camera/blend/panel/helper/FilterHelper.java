/*
 * Keeps BlendHelper's behaviour unchanged and passes the editor, host and target through, so the
 * collage editors get a type of their own for it.
 */
package app.camera.blend.panel.helper;

import app.camera.base.OverlayEditorHelper;
import app.camera.blend.panel.BlendHelper;
import app.editor.render.target.OperationTarget;
import base.photo.editor.activity.BaseEditor;

/**
 * Background panel of the collage editors.
 */
public class FilterHelper extends BlendHelper {

    public FilterHelper(BaseEditor activity, OverlayEditorHelper host, OperationTarget rootView) {
        super(activity, host, rootView);
    }
}
