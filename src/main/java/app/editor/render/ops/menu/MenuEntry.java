/*
 * Menu entry contract: one number read both as the type and as the menu id.
 */
package app.editor.render.ops.menu;

/**
 * An entry of an editor menu; type and menu id are the same number.
 */
public interface MenuEntry {
    int getType();

    int getMenuId();
}
