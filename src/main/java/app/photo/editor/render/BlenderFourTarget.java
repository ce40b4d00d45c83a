/*
 * Fixes BlenderTarget's layer count at four, so drawBase blends with operations 0 to 2 and
 * applyOperations starts at index 3.
 */
package app.photo.editor.render;

import android.content.Context;

import app.photo.editor.engine.camera.Lifecycle;
import app.photo.editor.render.target.BlenderTarget;

/** Blender of 4 photo layers. */
public class BlenderFourTarget extends BlenderTarget {
    public BlenderFourTarget(Context context, Lifecycle helper, StringBuilder logInfo) {
        super(context, helper, logInfo, 4);
    }
}
