/*
 * Adds refreshItems to the sticker panel: it empties the inherited item list, lets addItems fill
 * it again, then redraws, so a subclass can change its entries after the panel exists.
 */
package app.photo.editor.helper.panel;

import app.camera.base.OverlayEditorHelper;
import app.editor.render.target.OperationTarget;
import app.photo.editor.camera.blend.StickerPanelHelper;
import base.photo.editor.activity.BaseEditor;

/**
 * Panel whose item list can be rebuilt.
 */
public class ItemPanelHelper extends StickerPanelHelper {

    public ItemPanelHelper(BaseEditor activity, OverlayEditorHelper host, OperationTarget rootView) {
        super(activity, host, rootView);
    }

    /**
     * Rebuilds the items in the same list, which the host may be showing, and redraws the panel.
     */
    public void refreshItems() {
        // The clear comes first because the addItems shown in CollageLayoutPanel appends with add,
        // so a refresh without it would repeat every entry.
        itemList.clear();
        addItems();
        refresh();
    }
}
