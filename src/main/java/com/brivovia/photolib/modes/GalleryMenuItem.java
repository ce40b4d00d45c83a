/*
 * Camera editor helper that sends previews to GalleryActivity instead of the shared preview
 * screen, passing outPath under the same INTENT_OUT_PATH key. After the base controls are
 * attached, it hides the resolution, quit and flash buttons.
 */
package com.brivovia.photolib.modes;

import android.content.Intent;
import android.view.View;

import app.camera.blend.CameraEditorHelper;
import base.photo.editor.activity.BaseEditorActivity;

import com.brivovia.photolib.GalleryActivity;
import com.brivovia.photolib.R;

public class GalleryMenuItem extends CameraEditorHelper {
  public GalleryMenuItem(BaseEditorActivity baseEditorActivity) {
    super(baseEditorActivity);
  }

  @Override public void hideFlashButton() {
    super.hideFlashButton();
    rootView.findViewById(R.id.flash_mode_btn).setVisibility(View.GONE);
  }

  @Override protected void openPreview() {
    Intent i = new Intent(activity, GalleryActivity.class);
    i.putExtra("INTENT_OUT_PATH", outPath);
    // Unlike the launchers, this uses startActivity, so no result with request code 1 comes back
    // to the activity.
    activity.startActivity(i);
  }

  @Override protected void attachControls() {
    super.attachControls();
    rootView.findViewById(R.id.camera_resolution_btn).setVisibility(View.GONE);
    rootView.findViewById(R.id.camera_quit).setVisibility(View.GONE);
    rootView.findViewById(R.id.flash_mode_btn).setVisibility(View.GONE);
  }
}
