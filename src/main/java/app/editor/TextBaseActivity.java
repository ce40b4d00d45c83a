package app.editor;

import base.photo.editor.activity.BaseEditor;

/**
 * Editor screen base of the Text editor.
 */
public class TextBaseActivity extends BaseEditor {
}
