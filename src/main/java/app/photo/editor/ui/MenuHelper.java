/*
 * A thin wrapper that maps a boolean to show or hide on a support ActionBar, keeping no visibility
 * state of its own.
 */
package app.photo.editor.ui;

import androidx.appcompat.app.ActionBar;

/**
 * The activity's action bar menu, hidden while a helper shows its own toolbar and panel.
 */
public class MenuHelper {
    private final ActionBar actionBar;

    public MenuHelper(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setVisible(boolean visible) {
        if (visible) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }
}
