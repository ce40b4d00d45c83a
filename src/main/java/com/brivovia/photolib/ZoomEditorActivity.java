/*
 * Fills options and currentOptions with one CameraSettingsOption in initView. It keeps a banner ad
 * for adv_ll from initAds until onDestroy, which destroys and clears it before the base teardown.
 */
package com.brivovia.photolib;

import app.editor.ZoomBaseActivity;
import app.editor.ads.BannerAdHelper;

import com.brivovia.photolib.modes.CameraSettingsOption;

public class ZoomEditorActivity extends ZoomBaseActivity {
    private BannerAdHelper bannerAd;

    @Override
    protected void initView() {
        options = new CameraSettingsOption(this);
        currentOptions = options;
    }

    @Override
    protected void initAds()
    {
        bannerAd = new BannerAdHelper(this, R.id.adv_ll);
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null)
        {
            bannerAd.destroy();
            bannerAd = null;
        }
        super.onDestroy();
    }
}
