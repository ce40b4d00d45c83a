/*
 * Collage editor helper built on a BaseEditorActivity. Its preview and settings go through
 * SettingsPreviewLauncher, so settings open with mode 3 and type 2.
 */
package com.brivovia.photolib.modes.options;

import app.editor.collage.CollageEditorHelper;
import base.photo.editor.activity.BaseEditorActivity;

import com.brivovia.photolib.modes.launch.SettingsPreviewLauncher;

public class ShutterOption extends CollageEditorHelper {
  public ShutterOption(BaseEditorActivity baseEditorActivity) {
    super(baseEditorActivity);
  }

  @Override protected void openPreview() {
    SettingsPreviewLauncher.openPreview(activity, outPath);
  }

  @Override protected void openSettings() {
    SettingsPreviewLauncher.openSettings(activity, 3);
  }
}
