package app.editor;

import base.photo.editor.activity.BaseEditor;

/**
 * Editor screen base of the Frame editor.
 */
public class FrameBaseActivity extends BaseEditor {
}
