/*
 * Binds a native ad into its cell by visibility alone: the cell keeps its space and shows only
 * once the ad has loaded.
 */
package app.editor.ads.nativead;

import android.content.Context;
import android.view.View;

import com.facebook.ads.NativeAd;

public class NativeAdBinder {

    /**
     * Shows the cell only for a loaded ad.
     */
    public static void bind(Context context, NativeAd ad, NativeAdHolder holder, int itemHeight) {
        holder.adLayout.setVisibility(ad.isAdLoaded() ? View.VISIBLE : View.INVISIBLE);
    }
}
