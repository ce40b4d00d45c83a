/*
 * Mixes channels as base minus layer, clamped at zero; for example, 100 and 150 give 0.
 */
package app.editor.render.ops.blend;

/** Subtract blend, channel by channel. */
public class OperationFilterP0 extends ModeBlender {

    public OperationFilterP0() {
        super(null);
    }

    @Override
    protected int mix(int base, int layer) {
        return Math.max(0, base - layer);
    }
}
