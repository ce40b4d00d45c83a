package app.editor;

import app.editor.collage.TemplateEditorHelper;
import base.photo.editor.activity.BaseEditor;

/**
 * Editor screen base of the CollageD editor.
 */
public class CollageDBaseActivity extends BaseEditor {

    @Override
    protected boolean hasChanges() {
        return ((TemplateEditorHelper) currentOptions).hasChanges();
    }
}
