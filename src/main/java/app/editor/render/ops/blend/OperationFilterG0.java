/*
 * Mixes channels as base + layer - 2·base·layer/255; for example, 200 and 100 give 144.
 */
package app.editor.render.ops.blend;

/** Exclusion blend, channel by channel. */
public class OperationFilterG0 extends ModeBlender {

    public OperationFilterG0() {
        super(null);
    }

    @Override
    protected int mix(int base, int layer) {
        return base + layer - 2 * base * layer / 255;
    }
}
