/*
 * Callback that builds a View from an id and a progress value.
 */
package app.editor.base.view;

import android.view.View;

public interface ViewFactory {
    /**
     * make view
     */
    View createView(int id, float prog);
}
