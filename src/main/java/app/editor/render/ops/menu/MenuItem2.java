/*
 * Operation that does nothing to images but serves as a panel menu entry, holding a label, an
 * asset icon path and one id.
 */
package app.editor.render.ops.menu;

import app.editor.render.ops.CameraOperation;

/**
 * A menu entry shown in the operation panel: a label (may be null), an icon under assets and an id.
 */
public class MenuItem2 extends CameraOperation implements MenuEntry {
    private final String label;
    private final String assetIcon;
    private final int id;

    public MenuItem2(String label, String assetIcon, int id) {
        this.label = label;
        this.assetIcon = assetIcon;
        // The id is stored once and returned by both getType and getMenuId, so the two always
        // agree.
        this.id = id;
    }

    /**
     * The label may be null; sticker items are built without one.
     */
    public String getLabel() {
        return label;
    }

    /** Path of the icon under assets, e.g. menus/menu_draw.png. */
    public String getIconPath() {
        return assetIcon;
    }

    @Override
    public int getType() {
        return id;
    }

    @Override
    public int getMenuId() {
        return id;
    }
}
