/*
 * Keeps the three current operations and the cascade count, and rebuilds the renderer's operation
 * list after either one changes: the operations in order, then a cascade step. The cascade step
 * reads cascadeCount each time it runs, so a count of 1 or less returns the frame unchanged.
 */
package app.camera.ops;

import android.content.Context;
import android.graphics.Bitmap;

import app.editor.render.ops.CameraOperation;
import app.photo.editor.engine.camera.Lifecycle;
import app.photo.editor.engine.view.EffectRenderer;

/**
 * Hands the blender camera's operations to its renderer, followed by a cascade that repeats the
 * picture getCascadeCount() times.
 */
public class CameraOperationController {
    private final EffectRenderer renderer;
    /**
     * Empty until setOperation, so a push before then sends the cascade step alone.
     */
    private CameraOperation[] ops = new CameraOperation[0];
    private int cascadeCount = 1;
    private final CameraOperation cascade = new CameraOperation() {
        @Override
        public Bitmap apply(Bitmap src) {
            return cascadeCount > 1 ? EffectRenderer.cascade(src, cascadeCount) : src;
        }
    };

    public CameraOperationController(Context activity, Lifecycle helper, EffectRenderer renderer) {
        this.renderer = renderer;
    }

    public int getCascadeCount() {
        return cascadeCount;
    }

    public void setCascadeCount(int cascadeCount) {
        this.cascadeCount = cascadeCount;
        push();
    }

    public void setOperation(CameraOperation first, CameraOperation second, CameraOperation third) {
        ops = new CameraOperation[]{first, second, third};
        push();
    }

    private void push() {
        // A new array on every push; three operations give four entries, with the cascade last.
        CameraOperation[] all = new CameraOperation[ops.length + 1];
        System.arraycopy(ops, 0, all, 0, ops.length);
        all[ops.length] = cascade;
        renderer.setOperation(all);
    }
}
