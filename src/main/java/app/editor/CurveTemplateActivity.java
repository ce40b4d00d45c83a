/*
 * Editor screen whose initView installs a FiltersEditorHelper as both the kept and the currently
 * active options.
 */
package app.editor;

import base.photo.editor.activity.BaseEditor;
import app.camera.blend.FiltersEditorHelper;

public class CurveTemplateActivity extends BaseEditor {

    @Override
    protected void initView(){
        options = new FiltersEditorHelper(this);
        currentOptions = options;
    }
}
