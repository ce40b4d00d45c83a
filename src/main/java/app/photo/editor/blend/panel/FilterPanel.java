/*
 * Filter panel built on BlendHelper that adds a way to drop the current choice.
 */
package app.photo.editor.blend.panel;

import app.camera.base.OverlayEditorHelper;
import app.camera.blend.panel.BlendHelper;
import app.editor.render.target.OperationTarget;
import base.photo.editor.activity.BaseEditor;

/**
 * Filter panel that can drop its choice.
 */
public class FilterPanel extends BlendHelper {

    public FilterPanel(BaseEditor activity, OverlayEditorHelper host, OperationTarget rootView) {
        super(activity, host, rootView);
    }

    /**
     * Clears the chosen item and applies none.
     */
    public void resetFilters() {
        // The selection is cleared before apply() runs, so apply works with no item chosen.
        selectedItem = null;
        apply();
    }
}
