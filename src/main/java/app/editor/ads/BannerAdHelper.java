/*
 * Banner ad slot that adds nothing to AdHelper: its three constructors pass straight through, so
 * it also keeps the container hidden until destroy.
 */
package app.editor.ads;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Banner ad in a container of the screen: no banner loads (see AdHelper).
 */
public class BannerAdHelper extends AdHelper {

    public BannerAdHelper(Activity activity, int containerId) {
        super(activity, containerId);
    }

    public BannerAdHelper(Activity activity, ViewGroup container) {
        super(activity, container);
    }

    public BannerAdHelper(Activity activity, ViewGroup container, boolean large) {
        super(activity, container, large);
    }
}
