package app.editor.collage;

import android.view.View;

import app.editor.ViewIds;
import app.photo.editor.config.EditorArgs;
import app.photo.editor.engine.view.CollageRenderView;
import app.camera.base.OverlayEditorHelper;
import app.photo.editor.helper.panel.ItemPanelHelper;
import app.photo.editor.helper.panel.collage.CollageLayoutPanel;
import base.photo.editor.activity.BaseEditor;

/**
 * 拼图编辑
 */
public class CollageMainHelper extends OverlayEditorHelper {

    //拼图面板
    protected CollageLayoutPanel collagePanel;

    @Override
    protected void attachControls() {
        super.attachControls();

        // Either button may be absent from rootView, so each is null-checked. Add is shown and
        // random is hidden.
        View addButton = rootView.findViewById(ViewIds.action_add);
        View randomButton = rootView.findViewById(ViewIds.action_random);
        if (addButton != null) {
            addButton.setVisibility(View.VISIBLE);
        }
        if (randomButton != null) {
            randomButton.setVisibility(View.GONE);
        }

    }


    /**
     * 设置拼图的内容
     *
     * @param imageItems 设置拼图列表
     */
    public void setCollageItems(String[] imageItems) {
        ((CollageRenderView) renderView).setImages(imageItems);
        // The first photo added into an empty collage is the one the background follows.
        if (imageItems.length > 0 && !imagePaths.isEmpty() && imagePaths.get(0) == null) {
            imagePaths.set(0, imageItems[0]);
            filterHelper.replaceImagePath(imageItems[0]);
        }
    }


    public void notifyCollage(String path) {
        // The active panel is cast to CollageLayoutPanel, so only that panel type may be active
        // here.
        if (currentHelper != null) {
            ((CollageLayoutPanel) currentHelper).updateCollage(path);
        }
    }


    /**
     * 主界面UI helper
     *
     * @param editor BaseEditor
     */
    public CollageMainHelper(BaseEditor editor) {
        // This constructor passes a null callback.
        this(editor, editor.findViewById(ViewIds.root_rl), null);
    }

    /**
     * 主界面UI helper
     *
     * @param editor BaseEditor
     * @param rootView  主界面视图
     */
    public CollageMainHelper(BaseEditor editor, View rootView, EditorArgs callback) {
        super(editor, rootView, callback);
    }

    @Override
    public void onShow() {
        super.onShow();

        // The refresh runs after super.onShow(). The active panel must be both a
        // CollageLayoutPanel and an ItemPanelHelper.
        if (currentHelper != null) {
            ((CollageLayoutPanel) currentHelper).refreshCollage();
            ((ItemPanelHelper) currentHelper).refreshItems();
        }

    }
}
