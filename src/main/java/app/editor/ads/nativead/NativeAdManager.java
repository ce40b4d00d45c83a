/*
 * Process-wide source of native ads. init keeps the application context, so the manager does not
 * hold on to the home screen. takeAd makes a fresh ad on each call, and releaseAd destroys one.
 * getInstance is null before init and after release.
 */
package app.editor.ads.nativead;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.NativeAd;

/**
 * The app-wide source of native ads, set up by the home screen. The ads it hands out
 * never load (see com.facebook.ads.NativeAd).
 */
public class NativeAdManager {
    private static NativeAdManager instance;

    private final Context context;

    private NativeAdManager(Context context) {
        this.context = context;
    }

    public static void init(Activity activity) {
        instance = new NativeAdManager(activity.getApplicationContext());
    }

    public static void release() {
        instance = null;
    }

    public static NativeAdManager getInstance() {
        return instance;
    }

    public NativeAd takeAd() {
        return new NativeAd(context, "gallery");
    }

    public static void releaseAd(NativeAd ad) {
        if (ad != null) {
            ad.destroy();
        }
    }
}
