/*
 * Lets the user pick one of the host's filter operations and shows that filter, applied to a
 * photo, as the target's background. The photo path starts as the first INTENT_PATHS extra and can
 * be replaced later. A pick, a random refresh or a path change all end in apply, which loads the
 * photo again and sets the background.
 */
package app.camera.blend.panel;

import android.graphics.Bitmap;

import app.camera.base.OverlayEditorHelper;
import app.camera.base.PanelHelper;
import app.editor.render.ops.CameraOperation;
import app.editor.render.target.OperationTarget;
import app.photo.editor.engine.view.EffectRenderer;
import base.photo.editor.activity.BaseEditor;

import java.util.ArrayList;

/**
 * Background panel: lists the host's filter operations; the picked one, applied to the photo, is
 * drawn behind the target's image. With no pick the background is the plain colour.
 */
public class BlendHelper extends PanelHelper {

    //无背景图时的颜色
    private static final int BACKGROUND_COLOR = 0x00ffffff;

    //当前选择的物料
    protected CameraOperation selectedItem;

    //背景所用的图片
    protected String imagePath;

    public BlendHelper(BaseEditor activity, OverlayEditorHelper host, OperationTarget rootView) {
        super(activity, host, rootView);
        String[] paths = activity.getIntent().getStringArrayExtra("INTENT_PATHS");
        if (paths != null && paths.length > 0) {
            imagePath = paths[0];
        }
    }

    @Override
    protected void ensureItemList() {
        // Built once, from getFilterItems, the first time it is needed.
        if (itemList == null) {
            itemList = new ArrayList<>(getFilterItems());
        }
    }

    @Override
    public void selectOption(int position) {
        // The pick is stored before apply, which reads it.
        selectedItem = itemList.get(position);
        setSelectedPosition(position);
        apply();
        super.refresh();
    }

    /**
     * Picks a random item and applies it.
     */
    @Override
    public void refresh() {
        selectedItem = pickRandomItem(itemList);
        apply();
        super.refresh();
    }

    /**
     * Applies the current item again, e.g. once the renderer is shown.
     */
    public void initHelper() {
        apply();
    }

    /**
     * The background follows the photo at path.
     */
    @Override
    public void replaceImagePath(String path) {
        imagePath = path;
        apply();
    }

    protected void apply() {
        // With no pick the photo is not loaded. A null result clears the background image and
        // leaves only BACKGROUND_COLOR. The photo is loaded again on every call.
        Bitmap photo = selectedItem == null ? null : EffectRenderer.loadBitmap(imagePath);
        rootView.setBackground(photo == null ? null : selectedItem.apply(photo), BACKGROUND_COLOR);
    }
}
