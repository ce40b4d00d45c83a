/*
 * The overlay editors' filter panel: a FilterPanel that takes the overlay surface view as its
 * operation target and adds nothing else.
 */
package app.photo.editor.camera.blend;

import app.camera.base.OverlayEditorHelper;
import app.photo.editor.blend.panel.FilterPanel;
import app.photo.editor.gl.view.OverlaySurfaceView;
import base.photo.editor.activity.BaseEditor;

/**
 * The overlay editors' default filter panel.
 */
public class FilterPanelHelper extends FilterPanel {

    public FilterPanelHelper(BaseEditor activity, OverlayEditorHelper host, OverlaySurfaceView surfaceView) {
        super(activity, host, surfaceView);
    }
}
