/*
 * Declares a panel helper that adds no behaviour to PanelHelper. Its constructor passes the editor
 * activity, the overlay editor host and the render target straight to the base class.
 */
package app.photo.editor.camera.blend.forward;

import app.camera.base.OverlayEditorHelper;
import app.camera.base.PanelHelper;
import app.editor.render.target.OperationTarget;
import base.photo.editor.activity.BaseEditor;

/**
 * Panel to which a re-selected item of its own is forwarded (see OverlayEditorHelper.onItemSelected).
 */
public class ForwardPanelHelper extends PanelHelper {

    public ForwardPanelHelper(BaseEditor activity, OverlayEditorHelper host, OperationTarget rootView) {
        super(activity, host, rootView);
    }
}
