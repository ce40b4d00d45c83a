/*
 * Keeps operations in a fixed array: get returns one by index for separate use, and apply chains
 * them in array order, each output feeding the next.
 */
package app.photo.editor.render.op.template;

import android.graphics.Bitmap;

import app.editor.render.ops.CameraOperation;

/**
 * Several operations used together, one per blending step (3 images: 2, 4 images: 3); on its own
 * it applies them one after the other.
 */
public class OperationSet extends CameraOperation {
    private final CameraOperation[] operations;

    public OperationSet(CameraOperation... operations) {
        this.operations = operations;
    }

    public CameraOperation get(int index) {
        // An index outside the array throws ArrayIndexOutOfBoundsException.
        return operations[index];
    }

    @Override
    public Bitmap apply(Bitmap src) {
        // With no operations, the source bitmap is returned as is.
        Bitmap out = src;
        for (CameraOperation op : operations) {
            out = op.apply(out);
        }
        return out;
    }
}
