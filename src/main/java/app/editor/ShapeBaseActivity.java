package app.editor;

import base.photo.editor.activity.BaseEditorActivity;

/**
 * Camera screen base of the shape screen.
 */
public class ShapeBaseActivity extends BaseEditorActivity {
}
