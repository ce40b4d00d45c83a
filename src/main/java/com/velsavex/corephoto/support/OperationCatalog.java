/*
 * Builds twenty template operations from ten window rectangles, each given as fractions left, top,
 * right, bottom of the picture.
 */
package com.velsavex.corephoto.support;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import app.editor.render.ops.CameraOperation;
import app.editor.render.ops.blend.OperationFilterO;
import app.photo.editor.render.op.template.TemplateOperation;

/**
 * The picture-in-picture templates: the foreground shown in a window (oval or rectangle) over the
 * background.
 */
public class OperationCatalog {
    private static final float[][] WINDOWS = {{0.25f, 0.25f, 0.75f, 0.75f}, {0.15f, 0.15f, 0.85f, 0.85f},
            {0.05f, 0.05f, 0.5f, 0.5f}, {0.5f, 0.05f, 0.95f, 0.5f}, {0.05f, 0.5f, 0.5f, 0.95f},
            {0.5f, 0.5f, 0.95f, 0.95f}, {0.1f, 0.2f, 0.5f, 0.8f}, {0.5f, 0.2f, 0.9f, 0.8f},
            {0.1f, 0.1f, 0.9f, 0.45f}, {0.2f, 0.3f, 0.8f, 0.7f}};

    public static List<CameraOperation> all() {
        List<CameraOperation> list = new ArrayList<>();
        // Each window is used twice: indices 0 to 9 pass true and 10 to 19 pass false, so i 13
        // uses WINDOWS[3] with false. Every entry gets a filter of its own.
        for (int i = 0; i < WINDOWS.length * 2; i++) {
            float[] r = WINDOWS[i % WINDOWS.length];
            list.add(new TemplateOperation(new OperationFilterO(), new RectF(r[0], r[1], r[2], r[3]),
                    i < WINDOWS.length));
        }
        return list;
    }
}
