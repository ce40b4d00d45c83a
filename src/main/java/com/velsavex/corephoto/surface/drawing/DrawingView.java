/*
 * Keeps finished strokes in a bitmap sized to the view and draws the stroke in progress as a path
 * on top. The bitmap is made on the first non-zero size and rescaled on each resize; until then
 * touches are not taken. getPaint returns the shared paint, so colour or width changes apply to
 * the stroke in progress and every stroke after it.
 */
package com.velsavex.corephoto.surface.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Records finger strokes into a bitmap of the view's size while drawing is on. The render view
 * merges the bitmap into the saved image.
 */
public class DrawingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap bitmap;
    private boolean drawing;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(12);
    }

    /** The stroke paint (colour, width). */
    public Paint getPaint() {
        return paint;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Whether touches draw; when off they pass through to the views below. */
    public void setDrawing(boolean drawing) {
        this.drawing = drawing;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0) {
            Bitmap old = bitmap;
            // The old strokes are stretched into the new size, so a change of ratio distorts them.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            if (old != null) {
                new Canvas(bitmap).drawBitmap(old, null, new Rect(0, 0, w, h), null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false hands the event to the views below; with no bitmap yet, there is nowhere
        // to commit a stroke.
        if (!drawing || bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            // Any other action, whether UP, CANCEL or a second finger, commits the stroke into the
            // bitmap and clears the path.
            default:
                path.lineTo(event.getX(), event.getY());
                new Canvas(bitmap).drawPath(path, paint);
                path.reset();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        // Drawn after the bitmap, so the uncommitted stroke shows on top; it is empty once
        // committed.
        canvas.drawPath(path, paint);
    }
}
