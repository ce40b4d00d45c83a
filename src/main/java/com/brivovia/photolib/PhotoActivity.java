/*
 * Creates a banner ad for adv_ll in initAds and destroys and clears it in onDestroy. The onCreate
 * override only calls the base onCreate.
 */
package com.brivovia.photolib;

import android.os.Bundle;

import app.editor.PhotoBaseActivity;
import app.editor.ads.BannerAdHelper;

public class PhotoActivity extends PhotoBaseActivity {
    private BannerAdHelper bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
