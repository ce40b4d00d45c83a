/*
 * A collage cell panel with one add entry whose code 1002 is passed to pickPhotos for every
 * selection. BaseEditor hands a 1002 result's first path to the current helper. updateCollage
 * writes a path into the root view and requests a render, and refreshCollage shows the panel
 * again.
 */
package app.photo.editor.helper.panel.collage;

import app.camera.base.OverlayEditorHelper;
import app.editor.ResString;
import app.editor.render.ops.menu.MenuItem2;
import app.editor.render.target.OperationTarget;
import app.photo.editor.helper.panel.ItemPanelHelper;
import base.photo.editor.activity.BaseEditor;

/**
 * Panel of a selected collage cell: its entry picks a photo for the cell.
 */
public class CollageLayoutPanel extends ItemPanelHelper {

    public CollageLayoutPanel(BaseEditor activity, OverlayEditorHelper host, OperationTarget rootView) {
        super(activity, host, rootView);
    }

    @Override
    protected void addItems() {
        itemList.add(new MenuItem2(activity.getString(ResString.editor_common_add), "menus/menu_add.png", 1002));
    }

    @Override
    public void selectOption(int position) {
        // The position is ignored because addItems adds exactly one entry.
        pickPhotos(1002);
    }

    /**
     * Puts the picked photo into the selected cell.
     */
    public void updateCollage(String path) {
        // The path is set before the render request so that the frame drawn next shows the new
        // photo.
        rootView.setImagePath(path);
        surfaceView.requestRender();
    }

    /**
     * Shows this panel on the host again.
     */
    public void refreshCollage() {
        show();
    }
}
