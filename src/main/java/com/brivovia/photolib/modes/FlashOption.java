/*
 * Shape editor panel whose preview sends outPath to PhotoPreviewActivity through
 * SettingsPreviewLauncher, and whose settings open with mode 4 and type 2.
 */
package com.brivovia.photolib.modes;

import app.camera.blend.ShapeEditorPanel;
import base.photo.editor.activity.BaseEditorActivity;

import com.brivovia.photolib.modes.launch.SettingsPreviewLauncher;

public class FlashOption extends ShapeEditorPanel {
  public FlashOption(BaseEditorActivity baseEditorActivity) {
    super(baseEditorActivity);
  }

  @Override protected void openPreview() {
    SettingsPreviewLauncher.openPreview(activity, outPath);
  }

  @Override protected void openSettings() {
    SettingsPreviewLauncher.openSettings(activity, 4);
  }
}
