/*
 * Extends app.editor.TemplateActivity under the same simple name. It maps codes 1, 2 and 3 to the
 * collage editors and returns null otherwise. Its banner ad for adv_ll is created in initExtras
 * rather than initAds and destroyed in onDestroy.
 */
package com.brivovia.photolib;

import app.editor.ads.BannerAdHelper;

public class TemplateActivity extends app.editor.TemplateActivity {

    private BannerAdHelper bannerAd;

    @Override
    protected Class<?> getEditorClass(int type) {
            switch (type)
            {
                case 1:
                    return CollageDEditorActivity.class;

                case 2:
                    return CollageSEditorActivity.class;

                case 3:
                    return CollageFEditorActivity.class;

                default: return null;
            }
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

    @Override
    protected void initExtras() {
        bannerAd = new BannerAdHelper(this, R.id.adv_ll);
    }
}
