/*
 * Sticker panel that lists one item per PNG file in each sticker folder under assets and, when one
 * is picked, adds that asset path to the overlay surface view. Picks are ignored until onHostReady
 * enables the panel, and the view holds at most MAX_STICKER_COUNT stickers. The surface view can
 * be replaced later through setSurfaceView.
 */
package app.photo.editor.camera.blend;

import app.camera.base.OverlayEditorHelper;
import app.camera.base.PanelHelper;
import app.editor.ResString;
import app.editor.render.ops.menu.MenuItem2;
import app.editor.render.target.OperationTarget;
import app.photo.editor.gl.view.OverlaySurfaceView;
import base.photo.editor.activity.BaseEditor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sticker panel: lists the stickers of the assets and adds the picked one to the surface view.
 */
public class StickerPanelHelper extends PanelHelper {

    //贴纸的最大数量
    private static final int MAX_STICKER_COUNT = 10;

    protected OverlaySurfaceView surfaceView;

    //贴纸的资源路径，与物料列表一一对应
    private List<String> stickerPaths = new ArrayList<>();

    public StickerPanelHelper(BaseEditor activity, OverlayEditorHelper host, OperationTarget rootView) {
        super(activity, host, rootView);
        // The root view must be an OverlaySurfaceView, or the cast throws.
        this.surfaceView = (OverlaySurfaceView) rootView;
    }

    /**
     * The surface view may be created after this helper.
     */
    public void setSurfaceView(OverlaySurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        // Both references are updated together, so the panel and its base class use the same view.
        this.rootView = surfaceView;
    }

    /**
     * The surface view is ready to take stickers.
     */
    public void onHostReady() {
        setEnabled(true);
    }

    /**
     * Redraws the stickers each time the host is shown again.
     */
    public void onHostShown() {
        // The view is asked to redraw so existing stickers show again.
        surfaceView.requestRender();
    }

    @Override
    protected void ensureItemList() {
        if (itemList == null) {
            itemList = new ArrayList<>();
            addItems();
        }
    }

    /**
     * stickers/&lt;folder&gt;/&lt;n&gt;.png, one item each.
     */
    protected void addItems() {
        // The paths are cleared before rebuilding. Each item's id is the path list's size before
        // its path is added, so item position and path index stay equal.
        stickerPaths.clear();
        try {
            // each folder has a "<folder>.png" icon beside it
            for (String icon : activity.getAssets().list("stickers")) {
                // Only top-level PNG names count as folder icons; stripping ".png" from
                // "animals.png" gives the folder "animals".
                if (icon.endsWith(".png") && icon.indexOf('/') < 0) {
                    String folder = icon.substring(0, icon.length() - 4);
                    // Every entry of the folder becomes one item, with its full asset path used as
                    // the icon.
                    for (String name : activity.getAssets().list("stickers/" + folder)) {
                        String path = "stickers/" + folder + "/" + name;
                        itemList.add(new MenuItem2(null, path, stickerPaths.size()));
                        stickerPaths.add(path);
                    }
                }
            }
        } catch (IOException ex) {
            // On a listing error, items added before the failure stay, with their paths still
            // matching.
            ex.printStackTrace();
        }
    }

    @Override
    public void selectOption(int position) {
        // Picks made before onHostReady enables the panel are ignored.
        if (!enabled) {
            return;
        }
        // With 9 stickers the pick is added; at 10 the limit message is shown instead.
        if (surfaceView.getStickerCount() < MAX_STICKER_COUNT) {
            surfaceView.addSticker(stickerPaths.get(position));
        } else {
            displayMessage(activity.getString(ResString.str_max_sticker, MAX_STICKER_COUNT));
        }
    }
}
