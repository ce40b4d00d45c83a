/*
 * Builds an AdHelper over the adv_ll container once the base class calls onSettingsCreated.
 * onDestroy destroys that helper, when it exists, before the base teardown.
 */
package com.brivovia.photolib;

import android.view.ViewGroup;

import app.editor.EditorCameraSettingsActivity;
import app.editor.ads.AdHelper;

public class EditorAndCameraSettingsActivity extends EditorCameraSettingsActivity {

    private AdHelper adHelper;

    @Override
    protected void onSettingsCreated()
    {
        adHelper = new AdHelper(this, (ViewGroup) findViewById(R.id.adv_ll), true);
    }

    @Override
    public void onDestroy() {
        if (adHelper != null)
            adHelper.destroy();

        super.onDestroy();
    }
}
