/*
 * Plain mutable holder of start-up settings for an editor helper; its public fields are set
 * directly, with no checks or defaults.
 */
package app.photo.editor.config;

import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

import app.editor.render.frame.EditorFrame;

/**
 * What an editor helper may be started with: overlays to show at once and the context to share.
 */
public class EditorArgs {
    public List<EditorFrame> overlays;
    public boolean showOverlays;
    public EGLContext sharedEglContext;
}
