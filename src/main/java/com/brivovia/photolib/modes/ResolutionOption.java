/*
 * Pip editor helper whose preview and settings go through SettingsLauncher, opening the settings
 * screen with mode 7 and type 1.
 */
package com.brivovia.photolib.modes;

import app.camera.blend.PipEditorHelper;
import base.photo.editor.activity.BaseEditor;

import com.brivovia.photolib.modes.launch.SettingsLauncher;

public class ResolutionOption extends PipEditorHelper {
  public ResolutionOption(BaseEditor baseEditor) {
    super(baseEditor);
  }

  @Override protected void openPreview() {
    SettingsLauncher.openPreview(activity, outPath);
  }

  @Override protected void openSettings() {
    SettingsLauncher.openSettings(activity, 7);
  }
}
