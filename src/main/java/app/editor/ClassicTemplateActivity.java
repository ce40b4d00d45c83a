package app.editor;

import app.editor.base.BaseEditor;
import app.camera.blend.BlenderEditorPanel;

/**
 * Uses one object as both the editor and the helper.
 */
public class ClassicTemplateActivity extends BaseEditor {
    @Override
    protected void initView(){
        editor = new BlenderEditorPanel(this);
        helper = editor;
    }
}
