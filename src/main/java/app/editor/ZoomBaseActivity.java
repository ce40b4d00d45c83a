package app.editor;

import base.photo.editor.activity.BaseEditor;

/**
 * Editor screen base of the Zoom editor.
 */
public class ZoomBaseActivity extends BaseEditor {
}
