/*
 * Creates an EditorSettingsOption in initView but assigns it to currentOptions only in initAds,
 * together with a banner ad for adv_ll. onDestroy destroys and clears that banner before the base
 * teardown.
 */
package com.brivovia.photolib;

import app.editor.ShapeBaseActivity;
import app.editor.ads.BannerAdHelper;

import com.brivovia.photolib.modes.EditorSettingsOption;

public class ShapeEditorActivity extends ShapeBaseActivity {
    private BannerAdHelper bannerAd;

    @Override
    protected void initView() {
        options = new EditorSettingsOption(this);
    }

    @Override
    protected void initAds()
    {
        bannerAd = new BannerAdHelper(this, R.id.adv_ll);
        currentOptions = options;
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
