/*
 * In initAds, attaches an AdHelper to adv_ll and shows the shared interstitial if one is loaded.
 * onDestroy empties the adv_ll container and then destroys the helper, before the base teardown.
 */
package com.brivovia.photolib;

import android.view.ViewGroup;

import app.editor.PhotoPreviewBaseActivity;
import app.editor.ads.AdHelper;
import app.editor.ads.InterstitialManager;
import app.editor.util.AppLog;

public class PhotoPreviewActivity extends PhotoPreviewBaseActivity {
    private AdHelper adHelper;

    @Override
    protected void initAds() {
        adHelper = new AdHelper(this, (ViewGroup) findViewById(R.id.adv_ll), false);
        showInterstitial();
    }

    private void showInterstitial() {
        // The ad is shown only when InterstitialManager, set up in HomeActivity.initAds, holds an
        // ad that is already loaded; otherwise nothing happens.
        if (InterstitialManager.getAd() != null) {
            if (InterstitialManager.getAd().isLoaded()) {
                InterstitialManager.getAd().show();
            }
        }
    }

    @Override
    public void onDestroy() {
        AppLog.log("PhotoPreviewActivity", "onDestroy()");
        if (findViewById(R.id.adv_ll) != null)
            ((ViewGroup)findViewById(R.id.adv_ll)).removeAllViews();

        if (adHelper != null) {
            adHelper.destroy();
            adHelper = null;
        }
        super.onDestroy();
    }
}
