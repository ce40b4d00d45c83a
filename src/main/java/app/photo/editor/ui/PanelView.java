/*
 * A vertical LinearLayout built in code: a FrameLayout content area sits over a horizontal
 * RecyclerView menu bar. Callers fill both through the getters, and the content stays hidden until
 * a caller makes it visible. setOffset shifts the whole panel by translation.
 */
package app.photo.editor.ui;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The bottom panel of an editor or camera: a content area above (item list, slider, colour row,
 * message) and the horizontal menu bar below. Built in code; the activity attaches it.
 */
public class PanelView extends LinearLayout {
    private final FrameLayout content;
    private final RecyclerView menuBar;

    public PanelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        content = new FrameLayout(context);
        // GONE takes up no space, so only the menu bar shows until the content is made visible.
        content.setVisibility(GONE);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        menuBar = new RecyclerView(context);
        // A horizontal layout manager, not reversed, so the menu items scroll sideways in order.
        menuBar.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addView(menuBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public FrameLayout getContent() {
        return content;
    }

    public RecyclerView getMenuBar() {
        return menuBar;
    }

    /**
     * Moves the panel by the given offset from its laid-out place.
     */
    public void setOffset(int x, int y) {
        // Translation leaves the layout untouched, and each call replaces the previous offset
        // rather than adding to it.
        setTranslationX(x);
        setTranslationY(y);
    }
}
