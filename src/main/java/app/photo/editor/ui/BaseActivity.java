/*
 * Base activity for the editor and camera screens. A helper calls attachPanel to place its
 * PanelView in the layout's panel_ll container and calls notifyViewReady once it has shown its
 * views. Subclasses read viewReady, and getMenuHelper wraps the support action bar so a helper can
 * hide or show it.
 */
package app.photo.editor.ui;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.brivovia.photolib.R;

/**
 * Base of the editor and camera screens: hosts the helper's panel and hears when its view is
 * ready.
 */
public class BaseActivity extends AppCompatActivity {

    //the helper has shown its view at least once
    protected boolean viewReady;

    /**
     * Called by the helper once its views are shown.
     */
    public void notifyViewReady() {
        viewReady = true;
    }

    /**
     * Puts the helper's panel into the panel container of the layout (once).
     */
    public void attachPanel(PanelView panel) {
        // The parent check makes repeated calls add nothing, and a panel already in any other
        // parent is left where it is.
        if (panel.getParent() == null) {
            ViewGroup container = findViewById(R.id.panel_ll);
            container.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The action bar menu, or null when the screen has no action bar.
     */
    public MenuHelper getMenuHelper() {
        // A new wrapper is made on each call, holding only the bar itself.
        return getSupportActionBar() != null ? new MenuHelper(getSupportActionBar()) : null;
    }
}
