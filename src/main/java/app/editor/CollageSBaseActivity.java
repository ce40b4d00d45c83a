package app.editor;

import app.editor.collage.LayoutEditorHelper;
import base.photo.editor.activity.BaseEditor;

/**
 * Editor screen base of the CollageS editor.
 */
public class CollageSBaseActivity extends BaseEditor {

    @Override
    protected boolean hasChanges() {
        return ((LayoutEditorHelper) currentOptions).hasChanges();
    }
}
