package app.editor;

import base.photo.editor.activity.BaseEditor;

/**
 * Editor screen base of the Pip editor.
 */
public class PipBaseActivity extends BaseEditor {
}
