/*
 * Process-wide holder of one instance: init replaces it and release drops it. getAd returns null
 * before init or after release, so callers must check.
 */
package app.editor.ads;

import android.app.Activity;

/**
 * The app-wide interstitial ad, set up by the home screen. The ad SDK is not part of
 * this build, so the ad never finishes loading.
 */
public class InterstitialManager {
    private static InterstitialManager instance;

    public static void init(Activity activity) {
        instance = new InterstitialManager();
    }

    public static void release() {
        instance = null;
    }

    public static InterstitialManager getAd() {
        return instance;
    }

    public boolean isLoaded() {
        // Never true, so callers that check this first never reach show.
        return false;
    }

    /**
     * Nothing to show: no ad is loaded.
     */
    public void show() {
    }
}
