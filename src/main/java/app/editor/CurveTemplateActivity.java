package app.editor;

import app.editor.base.BaseEditor;
import app.camera.blend.FiltersEditorHelper;

/**
 * Uses one object as both the editor and the helper.
 */
public class CurveTemplateActivity extends BaseEditor {

    @Override
    protected void initView(){
        editor = new FiltersEditorHelper(this);
        helper = editor;
    }
}
