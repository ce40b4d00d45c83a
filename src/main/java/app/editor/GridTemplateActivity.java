package app.editor;

import app.editor.base.BaseEditorActivity;
import app.camera.blend.CameraEditorHelper;

/**
 * Uses one object as both the editor and the helper.
 */
public class GridTemplateActivity extends BaseEditorActivity {
    @Override
    protected void initView(){
        editor = new CameraEditorHelper(this);
        helper = editor;
    }
}
