package app.editor;

import base.photo.editor.activity.BaseEditor;

/**
 * Editor screen base of the CollageF editor.
 */
public class CollageFBaseActivity extends BaseEditor {
}
