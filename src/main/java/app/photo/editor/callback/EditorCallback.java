package app.photo.editor.callback;

import app.photo.editor.config.EditorArgs;

/**
 * The arguments of a collage editor helper.
 */
public class EditorCallback extends EditorArgs {
}
