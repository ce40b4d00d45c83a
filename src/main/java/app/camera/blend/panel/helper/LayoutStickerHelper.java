/*
 * Adds nothing to CollageLayoutPanel and forwards its three arguments, giving the curve-layout
 * collage editor a type of its own.
 */
package app.camera.blend.panel.helper;

import app.camera.base.OverlayEditorHelper;
import app.editor.render.target.OperationTarget;
import app.photo.editor.helper.panel.collage.CollageLayoutPanel;
import base.photo.editor.activity.BaseEditor;

/**
 * Cell panel of the curve-layout collage editor.
 */
public class LayoutStickerHelper extends CollageLayoutPanel {

    public LayoutStickerHelper(BaseEditor activity, OverlayEditorHelper host, OperationTarget rootView) {
        super(activity, host, rootView);
    }
}
