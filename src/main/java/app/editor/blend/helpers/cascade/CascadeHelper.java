/*
 * Cascade editor's background panel; it adds nothing to BlendHelper and only forwards the editor,
 * its overlay host and the render target.
 */
package app.editor.blend.helpers.cascade;

import app.camera.base.OverlayEditorHelper;
import app.camera.blend.panel.BlendHelper;
import app.editor.render.target.OperationTarget;
import base.photo.editor.activity.BaseEditor;

/**
 * Background panel of the cascade editor; the editor hands it each new photo (replaceImagePath).
 */
public class CascadeHelper extends BlendHelper {

    public CascadeHelper(BaseEditor activity, OverlayEditorHelper host, OperationTarget rootView) {
        super(activity, host, rootView);
    }
}
