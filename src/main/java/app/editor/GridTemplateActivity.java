/*
 * Editor screen whose initView installs a CameraEditorHelper as both the kept and the currently
 * active options.
 */
package app.editor;

import base.photo.editor.activity.BaseEditorActivity;
import app.camera.blend.CameraEditorHelper;

public class GridTemplateActivity extends BaseEditorActivity {
    @Override
    protected void initView(){
        options = new CameraEditorHelper(this);
        currentOptions = options;
    }
}
