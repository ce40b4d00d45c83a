package app.editor;

import base.photo.editor.activity.BaseEditorActivity;

/**
 * Camera screen base of the blur screen.
 */
public class BlurBaseActivity extends BaseEditorActivity {
}
