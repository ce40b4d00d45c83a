/*
 * Fixes BlenderTarget's layer count at two, so drawBase blends with operation 0 only and
 * applyOperations starts at index 1.
 */
package app.photo.editor.render;

import android.content.Context;

import app.photo.editor.engine.camera.Lifecycle;
import app.photo.editor.render.target.BlenderTarget;

/** Blender of 2 photo layers. */
public class BlenderTwoTarget extends BlenderTarget {
    public BlenderTwoTarget(Context context, Lifecycle helper, StringBuilder logInfo) {
        super(context, helper, logInfo, 2);
    }
}
