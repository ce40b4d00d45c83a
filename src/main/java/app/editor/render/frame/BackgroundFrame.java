/*
 * Photo item that paints a solid border behind itself, using the same transform as the photo so
 * the border moves, scales and rotates with it. The photo is then drawn over the border's inner
 * part.
 */
package app.editor.render.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** A photo laid over the collage background, drawn inside a border of the border colour. */
public class BackgroundFrame extends EditorFrame {
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BackgroundFrame(Bitmap bitmap, String source) {
        super(bitmap, source);
    }

    public void setBorderColor(int color) {
        border.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            // The border thickness is 1/25 of the bitmap width, in the item's own pixels. A
            // 500-pixel-wide photo gets 20 pixels on every side, which then scale with the item.
            float b = getWidth() / 25f;
            canvas.save();
            canvas.concat(matrix());
            // This rectangle is drawn before super.draw, so the photo covers its middle and only
            // the margin stays visible.
            canvas.drawRect(-b, -b, getWidth() + b, getHeight() + b, border);
            canvas.restore();
        }
        super.draw(canvas);
    }
}
