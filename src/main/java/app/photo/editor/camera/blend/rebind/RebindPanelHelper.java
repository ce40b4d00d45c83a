/*
 * A PanelHelper subclass with no members of its own. Its constructor hands the activity, the host
 * and the render target to the base class unchanged.
 */
package app.photo.editor.camera.blend.rebind;

import app.camera.base.OverlayEditorHelper;
import app.camera.base.PanelHelper;
import app.editor.render.target.OperationTarget;
import base.photo.editor.activity.BaseEditor;

/**
 * Panel that is bound again each time its item is selected.
 */
public class RebindPanelHelper extends PanelHelper {

    public RebindPanelHelper(BaseEditor activity, OverlayEditorHelper host, OperationTarget rootView) {
        super(activity, host, rootView);
    }
}
