/*
 * Maps type codes 401 and 402 to the multi-photo selector and photo activities, and keeps a banner
 * ad. After the base class populates its items, it splices one loaded native ad, taken from the
 * shared NativeAdManager, into the list. The taken ad is kept in a field so that onDestroy can
 * hand it back through releaseAd.
 */
package com.brivovia.photolib;

import app.editor.GalleryBaseActivity;
import app.editor.ads.BannerAdHelper;
import app.editor.ads.nativead.NativeAdManager;

import com.facebook.ads.NativeAd;

public class GalleryActivity extends GalleryBaseActivity {
    private BannerAdHelper bannerAd;
    private NativeAd nativeAd;

    @Override
    protected Class<?> getEditorClass(int type) {
        switch (type)
        {
            case 401:
                return MultiPhotoSelectorActivity.class;

            case 402:
                return PhotoActivity.class;

            // Any other code yields null.
            default: return null;
        }
    }

    @Override
    protected void onDestroy() {

        if (bannerAd != null)
        {
            bannerAd.destroy();
            bannerAd = null;
        }
        NativeAdManager.releaseAd(nativeAd);
        super.onDestroy();
    }

    @Override
    protected void initAds()
    {
        bannerAd = new BannerAdHelper(this, R.id.adv_ll);
    }

    @Override
    protected void populateItems() {
        super.populateItems();

        if (NativeAdManager.getInstance() != null)
        {
            // A new ad is taken on each populateItems call while the manager exists, replacing the
            // one held in the field.
            nativeAd = NativeAdManager.getInstance().takeAd();

            if (nativeAd != null && nativeAd.isAdLoaded())
            {
                // second item, or first when the list is empty
                nativeAdPosition = items.size() == 0 ? 0 : 1;
                items.add(nativeAdPosition, nativeAd);
            }
        }
    }
}
