/*
 * Camera capture screen that also acts as the static launcher for settings type 2, which several
 * option classes call. Its own overrides open settings in mode 1 and preview the current outPath.
 * It hides the r1 button once the base controls are attached.
 */
package com.brivovia.photolib.modes.launch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.camera.base.CameraCaptureScreen;
import app.editor.ViewIds;
import base.photo.editor.activity.BaseEditorActivity;

import com.brivovia.photolib.EditorAndCameraSettingsActivity;
import com.brivovia.photolib.PhotoPreviewActivity;

public class SettingsPreviewLauncher extends CameraCaptureScreen {

  public SettingsPreviewLauncher(BaseEditorActivity baseEditorActivity) {
    super(baseEditorActivity);
  }

  public static void openSettings(Activity a, int mode) {
    Intent intent = new Intent(a, EditorAndCameraSettingsActivity.class);
    intent.putExtra("INTENT_SETTINGS_MODE", mode);
    // Type 2 is the only extra that differs from SettingsLauncher's launch, which sends type 1
    // with the same mode key.
    intent.putExtra("INTENT_SETTINGS_TYPE", 2);
    a.startActivity(intent);
  }

  public static void openPreview(Activity a, String outPath) {
    Intent i = new Intent(a, PhotoPreviewActivity.class);
    i.putExtra("INTENT_OUT_PATH", outPath);
    // Request code 1 is the same one SettingsLauncher uses, so a result handler cannot tell the
    // two preview launches apart by code.
    a.startActivityForResult(i, 1);
  }

  @Override protected void openPreview() {
    openPreview(activity, outPath);
  }

  @Override protected void openSettings() {
    openSettings(activity, 1);
  }

  /**
   * No panel here answers r1, so it is hidden as CameraEditorHelper hides it.
   */
  @Override protected void attachControls() {
    super.attachControls();
    // INVISIBLE keeps the button's layout space, unlike the GONE used by GalleryMenuItem.
    rootView.findViewById(ViewIds.camera_r1_btn).setVisibility(View.INVISIBLE);
  }
}
