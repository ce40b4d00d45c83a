/*
 * Base for ad slots: every constructor ends in the three-argument one, which keeps the container
 * and hides it, and destroy empties and forgets it. The large flag is taken but not stored.
 */
package app.editor.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ad in a container of the screen. The ad SDK is not part of this build, so no ad loads
 * and the container stays hidden until the helper is destroyed.
 */
public class AdHelper {
    protected ViewGroup container;

    public AdHelper(Activity activity, int containerId) {
        this(activity, (ViewGroup) activity.findViewById(containerId));
    }

    public AdHelper(Activity activity, ViewGroup container) {
        this(activity, container, false);
    }

    /**
     * @param large asks the ad SDK for its larger format (no ad loads here)
     */
    public AdHelper(Activity activity, ViewGroup container, boolean large) {
        this.container = container;
        if (container != null) {
            // Null is allowed, as when findViewById finds no view with the id.
            container.setVisibility(View.GONE);
        }
    }

    public void destroy() {
        if (container != null) {
            container.removeAllViews();
            // Cleared so a second destroy does nothing.
            container = null;
        }
    }
}
