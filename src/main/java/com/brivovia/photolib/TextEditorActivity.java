/*
 * Puts a ZoomOption into both options and currentOptions in initView. A banner ad for adv_ll lives
 * from initAds until onDestroy destroys it, nulls the field and calls the base teardown.
 */
package com.brivovia.photolib;

import app.editor.TextBaseActivity;
import app.editor.ads.BannerAdHelper;

import com.brivovia.photolib.modes.ZoomOption;

public class TextEditorActivity extends TextBaseActivity {
    private BannerAdHelper bannerAd;

    @Override
    protected void initView() {
        options = new ZoomOption(this);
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
