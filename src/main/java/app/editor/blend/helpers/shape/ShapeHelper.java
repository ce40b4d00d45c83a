/*
 * Shape panel that loads the shape list once on demand, and setup picks its first shape.
 * initHelper or apply then sends the picked shape to the render target. That target must be a
 * StickerOperation for the cast in applyOperation to hold.
 */
package app.editor.blend.helpers.shape;

import app.camera.base.OverlayEditorHelper;
import app.camera.blend.panel.BlendHelper;
import app.editor.render.StickerOperation;
import app.editor.render.target.OperationTarget;
import base.photo.editor.activity.BaseEditor;

import com.velsavex.corephoto.support.ShapeAssets;

/**
 * Shape panel of the shape editor: lists the basic shapes and cuts the photo with the picked one.
 */
public class ShapeHelper extends BlendHelper {

    public ShapeHelper(BaseEditor activity, OverlayEditorHelper host, OperationTarget rootView) {
        super(activity, host, rootView);
    }

    @Override
    protected void ensureItemList() {
        // Loads only once; later calls keep the list already built.
        if (itemList == null) {
            itemList = ShapeAssets.loadShapes("basic/", 27, 7, true);
        }
    }

    /**
     * Builds the shape list and starts with its first shape.
     */
    public void setup() {
        prepare();
        // Relies on prepare having filled itemList.
        selectedItem = itemList.get(0);
    }

    public void applyOperation() {
        ((StickerOperation) rootView).setShape(selectedItem);
    }

    /**
     * Picks a random shape and applies it.
     */
    @Override
    public void initHelper() {
        selectedItem = pickRandomItem(itemList);
        applyOperation();
    }

    @Override
    protected void apply() {
        applyOperation();
    }

    /**
     * Opens the shape panel (the editor passes null); a given path replaces the photo first.
     */
    @Override
    public void replaceImagePath(String path) {
        // Null keeps the current photo and only opens the panel.
        if (path != null) {
            rootView.setImagePath(path);
        }
        show();
    }
}
