/*
 * Editor screen whose initView installs a BlenderEditorPanel as both the kept and the currently
 * active options.
 */
package app.editor;

import base.photo.editor.activity.BaseEditor;
import app.camera.blend.BlenderEditorPanel;

public class ClassicTemplateActivity extends BaseEditor {
    @Override
    protected void initView(){
        options = new BlenderEditorPanel(this);
        currentOptions = options;
    }
}
