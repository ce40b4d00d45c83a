/*
 * Empty collage template: with no cells its size is 0 and apply gives a plain white image. Its
 * thumbnail is the white base with a grey plus drawn on it.
 */
package app.editor.model.operation.template;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * The empty template: no cells, only the background; photos are added in the editor. Its thumbnail
 * is a plus sign.
 */
public class BlankTemplate extends GridTemplate {

    public BlankTemplate() {
        super(new ArrayList<RectF>());
    }

    @Override
    public Bitmap drawThumbnail() {
        Bitmap bitmap = super.drawThumbnail();
        float s = bitmap.getWidth();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        // At the default side of 128 the stroke is about 10.7 px, and the arms run from 32 to 96
        // and cross at 64.
        paint.setStrokeWidth(s / 12);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawLine(s / 4, s / 2, s * 3 / 4, s / 2, paint);
        canvas.drawLine(s / 2, s / 4, s / 2, s * 3 / 4, paint);
        return bitmap;
    }
}
