package app.editor;

import base.photo.editor.activity.BaseEditor;

/**
 * Editor screen base of the CollageD editor.
 */
public class CollageDBaseActivity extends BaseEditor {
}
