/*
 * Routes type code 101 to PhotoPreviewActivity and returns null for any other code. A banner ad
 * for adv_ll is kept from initAds until onDestroy releases it.
 */
package com.brivovia.photolib;

import app.editor.PhotoCropBaseActivity;
import app.editor.ads.BannerAdHelper;

public class PhotoCropActivity extends PhotoCropBaseActivity {
    private BannerAdHelper bannerAd;

    @Override
    protected Class<?> getEditorClass(int type) {
        return type == 101 ? PhotoPreviewActivity.class : null;
    }

    @Override
    protected void initAds() {
        bannerAd = new BannerAdHelper(this, R.id.adv_ll);
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        super.onDestroy();
    }
}
