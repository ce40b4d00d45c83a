/*
 * Filters editor helper that overrides only the preview action, sending outPath to
 * PhotoPreviewActivity for a result via SettingsLauncher. Settings behaviour stays with the
 * superclass.
 */
package com.brivovia.photolib.modes;

import app.camera.blend.FiltersEditorHelper;
import base.photo.editor.activity.BaseEditor;

import com.brivovia.photolib.modes.launch.SettingsLauncher;

public class PhotoPreviewOption extends FiltersEditorHelper {
  public PhotoPreviewOption(BaseEditor baseEditor) {
    super(baseEditor);
  }

  @Override protected void openPreview() {
    SettingsLauncher.openPreview(activity, outPath);
  }
}
