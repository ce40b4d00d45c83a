/*
 * Blender editor panel used unchanged, adding only a constructor that takes a BaseEditor.
 */
package com.brivovia.photolib.modes;

import app.camera.blend.BlenderEditorPanel;
import base.photo.editor.activity.BaseEditor;

public class TimerOption extends BlenderEditorPanel {
  public TimerOption(BaseEditor baseEditor) {
    super(baseEditor);
  }
}
