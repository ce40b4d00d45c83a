/*
 * Callbacks from render views to the helper that drives them. Camera views report camera readiness
 * and taken pictures. Overlay views report readiness, showing, finished images and item events as
 * items are added, selected, dragged or removed.
 */
package app.photo.editor.engine.camera;

import android.graphics.Bitmap;

import app.editor.render.frame.EditorFrame;

/**
 * What a render view reports to the helper that drives it (camera and overlay editors alike).
 * BaseEditorHelper implements it; each render view receives its helper as this type.
 */
public interface Lifecycle {
    void onCameraReady();
    void onPictureTaken(Bitmap bitmap);
    void onViewReady();
    void onShow();
    void onColorPicked(int color);
    void onFrameAdded(EditorFrame frame);
    void onFrameSelected(EditorFrame frame);
    void onFrameRemoved(EditorFrame frame);

    // overlay editors
    void onEditorReady();
    void onImageReady(Bitmap bitmap);
    void onItemSelected(EditorFrame frame);
    void onItemTouched(EditorFrame frame);
    void onItemRemoved(EditorFrame frame);
}
