/*
 * Turns compact digit layouts into lists of template operations, each built from cells given as
 * fractions of the picture, and filters them by photo count. Grid and curve lists are rebuilt on
 * every call, and the count filters build the full list before keeping the matching entries.
 * blenderTemplates instead cycles through five fixed operations.
 */
package com.velsavex.corephoto.support.templates;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import app.editor.model.operation.template.GridTemplate;
import app.editor.model.operation.template.SizedTemplate;
import app.editor.model.operation.template.curve.CurveTemplate;
import app.editor.render.ops.CameraOperation;
import app.editor.render.ops.blend.OperationFilterF0;
import app.editor.render.ops.blend.OperationFilterH0;
import app.editor.render.ops.blend.OperationFilterK0;
import app.editor.render.ops.blend.OperationFilterO;
import app.photo.editor.render.op.template.OperationSet;
import app.photo.editor.render.op.template.TemplateOperation;

/**
 * All template lists. A layout is written as digits, one per row, each the number of cells in that
 * row ("12": one cell above two); each layout is also used turned over (rows as columns) unless that
 * gives the same cells.
 */
public class TemplateSource {
    /**
     * The digits of a layout add up to its photo count, so "234" is a 9-photo layout; each digit
     * must be 1 to 9.
     */
    private static final String[] GRIDS = {"1", "11", "111", "12", "21", "1111", "22", "13", "31",
            "121", "23", "32", "212", "122", "33", "222", "123", "34", "232", "44", "332", "333", "234"};
    private static final String[] CURVES = {"1", "11", "111", "21", "22", "212", "222", "232", "332", "333"};

    /** Grid templates for 1 to 9 photos. */
    public static List<CameraOperation> loadGridTemplates() {
        List<CameraOperation> list = new ArrayList<>();
        for (String layout : GRIDS) {
            // Each non-square layout gives two templates in a row, upright then turned, so 23
            // layouts with three square ones give 43 grids.
            list.add(new GridTemplate(cells(layout, false)));
            if (!square(layout)) {
                list.add(new GridTemplate(cells(layout, true)));
            }
        }
        return list;
    }

    /** Curve templates for 1 to 9 photos. */
    public static List<CameraOperation> loadCurveTemplates() {
        List<CameraOperation> list = new ArrayList<>();
        for (String layout : CURVES) {
            // The turned version gets the same value with its sign flipped.
            list.add(new CurveTemplate(cells(layout, false), 0.05f));
            if (!square(layout)) {
                list.add(new CurveTemplate(cells(layout, true), -0.05f));
            }
        }
        return list;
    }

    /** The grid templates for count photos, in the order of {@link #loadGridTemplates()}. */
    public static List<CameraOperation> loadTemplates(int count) {
        // For 3 photos this keeps upright and turned "111", "12" and "21": six templates. A count
        // with no layout gives an empty list.
        return withSize(loadGridTemplates(), count);
    }

    /** The curve templates for count photos, in the order of {@link #loadCurveTemplates()}. */
    public static List<CameraOperation> loadLayoutTemplates(int count) {
        return withSize(loadCurveTemplates(), count);
    }

    /**
     * Blender templates for count images: for 3 and 4 images sets of 2 and 3 blending steps, for
     * other counts two-image templates, with and without a frame.
     */
    public static List<CameraOperation> blenderTemplates(int count) {
        TemplateOperation[] ops = {new TemplateOperation(new OperationFilterH0()),
                new TemplateOperation(new OperationFilterO()),
                new TemplateOperation(new OperationFilterO(), new RectF(0.2f, 0.2f, 0.8f, 0.8f), true),
                new TemplateOperation(new OperationFilterK0(), new RectF(0.5f, 0.1f, 0.95f, 0.55f), false),
                new TemplateOperation(new OperationFilterF0())};
        List<CameraOperation> list = new ArrayList<>();
        for (int i = 0; i < ops.length; i++) {
            TemplateOperation a = ops[i];
            // Indices wrap round the five operations, so for i 4 and count 4 the set is ops[4],
            // ops[0], ops[1]. The list always has five entries, and the same instances appear in
            // several sets.
            TemplateOperation b = ops[(i + 1) % ops.length];
            TemplateOperation c = ops[(i + 2) % ops.length];
            list.add(count == 3 ? new OperationSet(a, b) : count == 4 ? new OperationSet(a, b, c) : a);
        }
        return list;
    }

    private static List<CameraOperation> withSize(List<CameraOperation> all, int count) {
        List<CameraOperation> list = new ArrayList<>();
        for (CameraOperation t : all) {
            // Every operation in the list must be a SizedTemplate, or the cast throws.
            if (((SizedTemplate) t).getSize() == count) {
                list.add(t);
            }
        }
        return list;
    }

    private static boolean square(String layout) {
        for (char c : layout.toCharArray()) {
            // Square means every row has as many cells as there are rows, as in "1", "22" and
            // "333", so turning gives the same cells; "1111" is not square.
            if (c - '0' != layout.length()) {
                return false;
            }
        }
        return true;
    }

    private static List<RectF> cells(String layout, boolean turned) {
        List<RectF> cells = new ArrayList<>();
        int rows = layout.length();
        for (int r = 0; r < rows; r++) {
            int n = layout.charAt(r) - '0';
            for (int i = 0; i < n; i++) {
                float a = (float) i / n;
                float b = (float) (i + 1) / n;
                float top = (float) r / rows;
                float bottom = (float) (r + 1) / rows;
                // "12" gives (0,0,1,0.5), (0,0.5,0.5,1) and (0.5,0.5,1,1) as left, top, right,
                // bottom; turned, x and y swap to (0,0,0.5,1), (0.5,0,1,0.5) and (0.5,0.5,1,1).
                cells.add(turned ? new RectF(top, a, bottom, b) : new RectF(a, top, b, bottom));
            }
        }
        return cells;
    }
}
