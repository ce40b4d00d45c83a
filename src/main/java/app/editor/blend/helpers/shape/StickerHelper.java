/*
 * Shape editor's background panel; it adds nothing to BlendHelper and only forwards the editor,
 * its overlay host and the render target.
 */
package app.editor.blend.helpers.shape;

import app.camera.base.OverlayEditorHelper;
import app.camera.blend.panel.BlendHelper;
import app.editor.render.target.OperationTarget;
import base.photo.editor.activity.BaseEditor;

/**
 * Background panel of the shape editor.
 */
public class StickerHelper extends BlendHelper {

    public StickerHelper(BaseEditor activity, OverlayEditorHelper host, OperationTarget rootView) {
        super(activity, host, rootView);
    }
}
