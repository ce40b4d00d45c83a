/*
 * getEditorClass sends codes 1, 2 and 3 to the three collage editors, the same table
 * TemplateActivity uses. The fragment is a nested MultiPhotoSelectorFragment subclass that
 * receives the arguments given to createFragment and shows a banner in its own adv_ll view.
 */
package com.brivovia.photolib;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import app.editor.PhotoSelectorBaseActivity;
import app.editor.ads.BannerAdHelper;

import com.velsavex.corephoto.view.selector.MultiPhotoSelectorFragment;

public class MultiPhotoSelectorActivity extends PhotoSelectorBaseActivity {

    @Override
    protected void createFragment(Bundle arguments) {
        // The new fragment is stored in the inherited field and gets its arguments before this
        // method returns.
        fragment = new PhotoSelectorFragment();
        fragment.setArguments(arguments);
    }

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

            // Codes outside 1 to 3 yield null.
            default: return null;
        }
    }


    /**
     * The banner's lifetime follows the fragment's view: it is created after a delay in
     * onViewInflated and destroyed in onDestroyView before the base class handles the view.
     */
    public static class PhotoSelectorFragment extends MultiPhotoSelectorFragment
    {
        private BannerAdHelper bannerAd;

        @Override
        protected void onViewInflated(final View parent)
        {
            // The banner is created 200 ms after inflation, only while this view is still the
            // fragment's: after onDestroyView no banner is made that nothing would destroy.
            if (getActivity() != null)
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == parent)
                            bannerAd = new BannerAdHelper(getActivity(), (ViewGroup)parent.findViewById(R.id.adv_ll));
                    }
                }, 200);
        }

        @Override
        public void onDestroyView() {
            if (bannerAd != null)
            {
                bannerAd.destroy();
                bannerAd = null;
            }
            super.onDestroyView();
        }
    }
}
