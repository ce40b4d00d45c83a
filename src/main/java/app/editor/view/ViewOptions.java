package app.editor.view;

import app.photo.editor.callback.EditorCallback;

/**
 * The arguments of a layout or template collage helper.
 */
public class ViewOptions extends EditorCallback {
}
