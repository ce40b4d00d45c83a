/*
 * Static helpers for the option classes' preview and settings overrides. openSettings starts
 * EditorAndCameraSettingsActivity with a mode and settings type 1. openPreview starts
 * PhotoPreviewActivity for a result, passing the output path.
 */
package com.brivovia.photolib.modes.launch;

import android.app.Activity;
import android.content.Intent;

import app.camera.base.OverlayEditorHelper;

import com.brivovia.photolib.EditorAndCameraSettingsActivity;
import com.brivovia.photolib.PhotoPreviewActivity;

public class SettingsLauncher extends OverlayEditorHelper {
  public static void openSettings(Activity a, int mode) {
    Intent intent = new Intent(a, EditorAndCameraSettingsActivity.class);
    intent.putExtra("INTENT_SETTINGS_MODE", mode);
    intent.putExtra("INTENT_SETTINGS_TYPE", 1);
    a.startActivity(intent);
  }

  public static void openPreview(Activity a, String outPath) {
    Intent i = new Intent(a, PhotoPreviewActivity.class);
    i.putExtra("INTENT_OUT_PATH", outPath);
    a.startActivityForResult(i, 1);
  }

  /**
   * The static helpers need no instance. This protected constructor passes null to
   * OverlayEditorHelper.
   */
  protected SettingsLauncher() {
    super(null);
  }
}
