/*
 * Builds the option lists the camera offers, ratios and timer delays, as CameraOperation lists in
 * display order, and sizes the render view through ViewSizeHelper.
 */
package com.velsavex.corephoto.support;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.editor.DrawableIds;
import app.editor.render.ops.CameraOperation;
import app.photo.editor.engine.ops.option.ModeOption;
import app.photo.editor.engine.ops.resolution.ResolutionOption;
import app.photo.editor.engine.view.EffectRenderer;

/**
 * Camera choices: picture ratios and self-timer delays.
 */
public class CameraSettings {

    /** 1:1, 3:4, 9:16 and the screen's own ratio. */
    public static List<CameraOperation> getResolutionOptions() {
        // System resources give the whole display's metrics, not a window's.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        List<CameraOperation> list = new ArrayList<>();
        list.add(new ResolutionOption(1f, 0));
        list.add(new ResolutionOption(3f / 4, 0));
        list.add(new ResolutionOption(9f / 16, 0));
        // Shorter side over longer, so the value stays at or below 1 in either orientation: 1080
        // by 2400 gives 0.45. The max with 1 avoids dividing by zero when the metrics report 0.
        list.add(new ResolutionOption((float) Math.min(dm.widthPixels, dm.heightPixels)
                / Math.max(1, Math.max(dm.widthPixels, dm.heightPixels)), 0));
        return list;
    }

    /** Sizes the render view to the ratio inside the container. */
    public static void applyAspectRatio(View container, float whRatio, EffectRenderer renderView) {
        // Does nothing until the container has been laid out, as fit skips a zero-sized container.
        ViewSizeHelper.fit(container, whRatio, renderView);
    }

    /** Timer off, 3, 6 and 10 seconds. */
    public static List<CameraOperation> getTimerOptions(Resources res) {
        List<CameraOperation> list = new ArrayList<>();
        list.add(new ModeOption(DrawableIds.btn_timer_off, 0, null, res));
        list.add(new ModeOption(DrawableIds.btn_timer_on3, 3, null, res));
        list.add(new ModeOption(DrawableIds.btn_timer_on6, 6, null, res));
        list.add(new ModeOption(DrawableIds.btn_timer_on10, 10, null, res));
        return list;
    }
}
