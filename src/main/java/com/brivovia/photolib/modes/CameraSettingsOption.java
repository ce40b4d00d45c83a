/*
 * Blender editor helper whose preview and settings actions go through SettingsLauncher. Settings
 * open in mode 21 with type 1, and the preview receives the helper's outPath.
 */
package com.brivovia.photolib.modes;

import app.camera.blend.BlenderEditorHelper;
import base.photo.editor.activity.BaseEditor;

import com.brivovia.photolib.modes.launch.SettingsLauncher;

public class CameraSettingsOption extends BlenderEditorHelper {
  public CameraSettingsOption(BaseEditor baseEditor) {
    super(baseEditor);
  }

  @Override protected void openPreview() {
    SettingsLauncher.openPreview(activity, outPath);
  }

  @Override protected void openSettings() {
    SettingsLauncher.openSettings(activity, 21);
  }
}
