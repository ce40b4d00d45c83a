/*
 * Sets a view's layout width and height from its container's current size and a ratio; fitPreview
 * gives the drawing view the same size as the render view so that strokes line up with the
 * picture.
 */
package com.velsavex.corephoto.support;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.photo.editor.engine.view.EffectRenderer;
import com.velsavex.corephoto.surface.drawing.DrawingView;

/**
 * Sizes preview views to the largest rectangle of a width/height ratio that fits in their
 * container.
 */
public class ViewSizeHelper {

    /** Sizes the render view and the drawing view above it alike. */
    public static void fitPreview(View container, float whRatio, EffectRenderer renderView, DrawingView drawingView) {
        fit(container, whRatio, renderView);
        fit(container, whRatio, drawingView);
    }

    static void fit(View container, float whRatio, View view) {
        int cw = container.getWidth();
        int ch = container.getHeight();
        // Returns early before the container's first layout, while its size is still 0. The view
        // must already have layout params, as they are read without a null check.
        if (view == null || cw == 0 || ch == 0 || whRatio <= 0) {
            return;
        }
        int w = cw;
        int h = Math.round(cw / whRatio);
        // Width first, then height if too tall: 1080 by 1600 with 3/4 gives 1080 by 1440; with
        // 9/16, 1920 is too tall, so 900 by 1600.
        if (h > ch) {
            h = ch;
            w = Math.round(ch * whRatio);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = w;
        lp.height = h;
        // top-aligned and centred across, where the editors put their handles
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER_HORIZONTAL;
        }
        view.setLayoutParams(lp);
    }
}
