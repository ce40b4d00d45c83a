/*
 * The context and placement id are ignored and nothing is ever requested, so isAdLoaded always
 * gives false.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the native ad of the ad SDK, which is not part of this build: an ad never loads.
 */
public class NativeAd {
    public NativeAd(Context context, String placementId) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Nothing to free: no ad was loaded.
     */
    public void destroy() {
    }
}
