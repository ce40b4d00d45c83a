/*
 * Blender effect helper built on a BaseEditorActivity that routes its actions through
 * SettingsPreviewLauncher. Its settings screen therefore opens with mode 2 and type 2, not the
 * type 1 that SettingsLauncher sends.
 */
package com.brivovia.photolib.modes;

import base.photo.editor.activity.BaseEditorActivity;
import app.camera.blend.BlenderEffectHelper;

import com.brivovia.photolib.modes.launch.SettingsPreviewLauncher;

public class EditorSettingsOption extends BlenderEffectHelper {
  public EditorSettingsOption(BaseEditorActivity baseEditorActivity) {
    super(baseEditorActivity);
  }

  @Override protected void openPreview() {
    SettingsPreviewLauncher.openPreview(activity, outPath);
  }

  @Override protected void openSettings() {
    SettingsPreviewLauncher.openSettings(activity, 2);
  }
}
