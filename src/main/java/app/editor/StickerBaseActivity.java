package app.editor;

import base.photo.editor.activity.BaseEditorActivity;

/**
 * Camera screen base of the sticker screen.
 */
public class StickerBaseActivity extends BaseEditorActivity {
}
