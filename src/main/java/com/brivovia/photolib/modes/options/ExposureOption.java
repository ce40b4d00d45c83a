/*
 * Background editor helper whose preview and settings go through SettingsLauncher, opening the
 * settings screen with mode 33 and type 1.
 */
package com.brivovia.photolib.modes.options;

import app.editor.collage.BackgroundEditorHelper;
import base.photo.editor.activity.BaseEditor;

import com.brivovia.photolib.modes.launch.SettingsLauncher;

public class ExposureOption extends BackgroundEditorHelper {
  public ExposureOption(BaseEditor baseEditor) {
    super(baseEditor);
  }

  @Override protected void openPreview() {
    SettingsLauncher.openPreview(activity, outPath);
  }

  @Override protected void openSettings() {
    SettingsLauncher.openSettings(activity, 33);
  }
}
