/*
 * Fragment that fills the adv_ll container once its view is ready. It picks either a banner helper
 * or a bottom-pinned ad helper from the screen proportions, and destroys whichever one exists when
 * the view is torn down.
 */
package com.brivovia.photolib.fragments;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.editor.DeviceUtil;
import base.photo.editor.fragment.TemplateFragment;
import app.editor.ads.AdHelper;
import app.editor.ads.BannerAdHelper;

import com.brivovia.photolib.R;

public class AdFragment extends TemplateFragment {
  private AdHelper bottomAd;
  private BannerAdHelper bannerAd;

  @Override protected void onViewReady(View view) {
    // If the fragment is detached, no helper is created, so onDestroyView later finds both fields
    // null.
    if (getActivity() != null) {
      ViewGroup ll = (ViewGroup) view.findViewById(R.id.adv_ll);
      int width = DeviceUtil.getScreenWidth(getActivity());
      int height = DeviceUtil.getScreenHeight(getActivity());
      // Enough height: show a banner in place; otherwise pin the ad to the bottom
      if (height > width / 2) {
        bannerAd = new BannerAdHelper(getActivity(), ll, false);
      } else {
        // The cast requires adv_ll to sit in a LinearLayout, because gravity and bottomMargin only
        // exist on LinearLayout params. The margin of 10 is in pixels.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll.getLayoutParams();
        lp.gravity = Gravity.BOTTOM;
        lp.bottomMargin = 10;
        ll.setLayoutParams(lp);
        bottomAd = new AdHelper(getActivity(), ll.getId());
      }
    }
  }

  @Override public void onDestroyView() {
    if (bannerAd != null) {
      bannerAd.destroy();
      bannerAd = null;
    }
    if (bottomAd != null) {
      bottomAd.destroy();
      bottomAd = null;
    }
    super.onDestroyView();
  }
}
