/*
 * Mixes channels as their integer mean, rounding down; for example, 255 and 0 give 127.
 */
package app.editor.render.ops.blend;

/** Average blend, channel by channel. */
public class OperationFilterO extends ModeBlender {

    public OperationFilterO() {
        super(null);
    }

    @Override
    protected int mix(int base, int layer) {
        return (base + layer) / 2;
    }
}
