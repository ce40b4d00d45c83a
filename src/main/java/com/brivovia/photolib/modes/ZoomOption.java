/*
 * Cascade editor panel whose preview and settings go through SettingsLauncher, opening the
 * settings screen with mode 101 and type 1.
 */
package com.brivovia.photolib.modes;

import app.camera.blend.CascadeEditorPanel;
import base.photo.editor.activity.BaseEditor;

import com.brivovia.photolib.modes.launch.SettingsLauncher;

public class ZoomOption extends CascadeEditorPanel {
  public ZoomOption(BaseEditor baseEditor) {
    super(baseEditor);
  }

  @Override protected void openPreview() {
    SettingsLauncher.openPreview(activity, outPath);
  }

  @Override protected void openSettings() {
    SettingsLauncher.openSettings(activity, 101);
  }
}
