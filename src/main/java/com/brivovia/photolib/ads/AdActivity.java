/*
 * Editor activity that shows an ad in the adv_ll container and installs a SettingsPreviewLauncher
 * as both its options and its current options.
 */
package com.brivovia.photolib.ads;

import android.view.ViewGroup;

import app.editor.ads.AdHelper;
import base.photo.editor.activity.BaseEditorActivity;

import com.brivovia.photolib.R;
import com.brivovia.photolib.modes.launch.SettingsPreviewLauncher;

public class AdActivity extends BaseEditorActivity {
  private AdHelper adHelper;

  @Override protected void initAds() {
    adHelper = new AdHelper(this, R.id.adv_ll);
  }

  @Override public void onDestroy() {
    // The container is emptied and the helper destroyed before super.onDestroy runs. The null
    // checks let teardown proceed when the layout or the helper is absent.
    if (findViewById(R.id.adv_ll) != null) {
      ((ViewGroup) findViewById(R.id.adv_ll)).removeAllViews();
    }
    if (adHelper != null) {
      adHelper.destroy();
      adHelper = null;
    }
    super.onDestroy();
  }

  @Override protected void initView() {
    options = new SettingsPreviewLauncher(this);
    currentOptions = options;
  }
}
