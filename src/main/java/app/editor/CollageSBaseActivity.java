package app.editor;

import base.photo.editor.activity.BaseEditor;

/**
 * Editor screen base of the CollageS editor.
 */
public class CollageSBaseActivity extends BaseEditor {
}
