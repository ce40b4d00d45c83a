/*
 * Blend-frame panel whose item list is built only when initialize is called.
 */
package app.photo.editor.blend.panel.blender;

import app.camera.base.OverlayEditorHelper;
import app.camera.blend.panel.BlendHelper;
import app.editor.render.target.OperationTarget;
import base.photo.editor.activity.BaseEditor;

/**
 * Panel of a selected blend frame.
 */
public class BlendRenderHelper extends BlendHelper {

    public BlendRenderHelper(BaseEditor activity, OverlayEditorHelper host, OperationTarget rootView) {
        super(activity, host, rootView);
    }

    /**
     * Builds the item list; the helper is created after the host prepared its other helpers.
     */
    public void initialize() {
        // prepare() is deferred to this call, so the host must call initialize after its other
        // helpers exist.
        prepare();
    }
}
