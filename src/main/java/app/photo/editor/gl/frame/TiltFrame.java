/*
 * Text item that renders its string once, at construction, into a bitmap sized to the measured
 * text.
 */
package app.photo.editor.gl.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.editor.render.frame.EditorFrame;

/** A text item: the text drawn in its colour into the item's image. */
public class TiltFrame extends EditorFrame {
    public TiltFrame(String text, int color) {
        // No bitmap exists until the text is measured, so null goes up and the field is filled
        // below.
        super(null, text);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextSize(64);
        Paint.FontMetrics fm = p.getFontMetrics();
        // Each side is at least 1 pixel, which keeps empty text from asking for a zero-sized
        // bitmap.
        bitmap = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(p.measureText(text))),
                Math.max(1, (int) Math.ceil(fm.descent - fm.ascent)), Bitmap.Config.ARGB_8888);
        // The baseline sits at -ascent, so the tallest glyphs start at the top edge.
        new Canvas(bitmap).drawText(text, 0, -fm.ascent, p);
    }
}
