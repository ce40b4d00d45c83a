/*
 * Mixes channels as the absolute difference, so order does not matter; for example, 100 and 150
 * give 50.
 */
package app.editor.render.ops.blend;

/** Difference blend, channel by channel. */
public class OperationFilterQ0 extends ModeBlender {

    public OperationFilterQ0() {
        super(null);
    }

    @Override
    protected int mix(int base, int layer) {
        return Math.abs(base - layer);
    }
}
