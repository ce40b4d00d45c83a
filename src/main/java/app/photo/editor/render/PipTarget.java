/*
 * Draws two photos on the overlay surface. drawBase fits the background to the view, blurs it,
 * applies the background operation and draws it shifted by the bg frame's centre. It then fits the
 * foreground into a square 60% of the shorter side and runs it through the foreground, template
 * and frame operations in that order. The square is drawn centred and shifted by the fg frame.
 * Each setter stores its value and requests a render, while the select methods only decide which
 * frame frameAt returns when a touch hits no overlay.
 */
package app.photo.editor.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import app.editor.render.frame.EditorFrame;
import app.editor.render.ops.CameraOperation;
import app.photo.editor.engine.camera.Lifecycle;
import app.photo.editor.gl.view.OverlaySurfaceView;

/**
 * Picture in picture: the background photo (slot 1) blurred, under the foreground photo (slot 0)
 * in a centred box. Each layer has its own operation; the template and frame operations shape the
 * foreground. Dragging moves the selected layer.
 */
public class PipTarget extends OverlaySurfaceView {
    /**
     * These frames hold no bitmap and serve only for their centre offsets, which drawBase reads
     * scaled by viewScale and which frameAt hands out as the drag target.
     */
    private final EditorFrame fg = new EditorFrame(null, null);
    private final EditorFrame bg = new EditorFrame(null, null);
    /**
     * Any of these may be null, and apply then returns the bitmap unchanged.
     */
    private CameraOperation fgOperation, bgOperation, frameOp, template;
    private boolean foregroundSelected = true;
    private int blurRadius;

    public PipTarget(Context context, Lifecycle helper, StringBuilder logInfo) {
        super(context, helper, logInfo);
    }

    public void setForegroundPath(String path) {
        setImageAt(0, path);
    }

    public void setBackgroundPath(String path) {
        // With no paths loaded the index is 0, so the first photo set this way fills slot 0, which
        // drawBase treats as the foreground. With one or more paths loaded, this always writes
        // slot 1.
        setImageAt(Math.min(1, paths.size()), path);
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
        requestRender();
    }

    public void selectForeground() {
        foregroundSelected = true;
    }

    public void selectBackground() {
        foregroundSelected = false;
    }

    public void setFgOperation(CameraOperation op) {
        fgOperation = op;
        requestRender();
    }

    public void setBgOperation(CameraOperation op) {
        bgOperation = op;
        requestRender();
    }

    public void setFrameOp(CameraOperation op) {
        frameOp = op;
        requestRender();
    }

    public void setTemplate(CameraOperation op) {
        template = op;
        requestRender();
    }

    @Override
    protected EditorFrame frameAt(float x, float y) {
        // An overlay under the touch wins. Otherwise the selected layer's frame is returned, so a
        // drag elsewhere moves the foreground or the background.
        EditorFrame hit = super.frameAt(x, y);
        return hit != null ? hit : foregroundSelected ? fg : bg;
    }

    private static Bitmap apply(CameraOperation op, Bitmap src) {
        return op != null ? op.apply(src) : src;
    }

    @Override
    protected void drawBase(Canvas canvas, int width, int height) {
        Bitmap front = imageAt(0);
        // Without a foreground photo nothing is drawn, even if a background is set.
        if (front == null) {
            return;
        }
        // With no second photo, the foreground is reused as its own blurred background.
        Bitmap back = imageAt(1) != null ? imageAt(1) : front;
        // s converts the frames' centre offsets into view pixels for this width.
        float s = viewScale(width);
        canvas.save();
        canvas.translate(bg.getCenterX() * s, bg.getCenterY() * s);
        // The order is fit to the view, then blur, then the background operation; the result is
        // drawn at the translated origin.
        canvas.drawBitmap(apply(bgOperation, blur(fitted(back, width, height), blurRadius)), 0, 0, paint);
        canvas.restore();
        // For example, a 1080x1920 view gives side = round(1080 * 0.6) = 648.
        int side = Math.round(Math.min(width, height) * 0.6f);
        // The calls nest innermost first, so the foreground operation runs before the template and
        // the frame operation runs last, on top of both.
        Bitmap box = apply(frameOp, apply(template, apply(fgOperation, fitted(front, side, side))));
        // With width 1080 and side 648, l = 216 plus the scaled fg offset; with height 1920, t =
        // 636 plus its offset.
        float l = (width - side) / 2f + fg.getCenterX() * s;
        float t = (height - side) / 2f + fg.getCenterY() * s;
        // The null source rectangle scales the whole box into the side-by-side square, even if the
        // operations changed its size.
        canvas.drawBitmap(box, null, new RectF(l, t, l + side, t + side), paint);
    }
}
