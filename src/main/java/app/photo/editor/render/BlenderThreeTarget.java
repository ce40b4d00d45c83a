/*
 * Fixes BlenderTarget's layer count at three, so drawBase blends with operations 0 and 1 and
 * applyOperations starts at index 2.
 */
package app.photo.editor.render;

import android.content.Context;

import app.photo.editor.engine.camera.Lifecycle;
import app.photo.editor.render.target.BlenderTarget;

/** Blender of 3 photo layers. */
public class BlenderThreeTarget extends BlenderTarget {
    public BlenderThreeTarget(Context context, Lifecycle helper, StringBuilder logInfo) {
        super(context, helper, logInfo, 3);
    }
}
