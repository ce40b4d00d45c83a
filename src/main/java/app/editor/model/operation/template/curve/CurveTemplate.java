/*
 * Curved collage template: each cell outline is its rectangle traced point by point and pushed
 * through one warp. Because of this, apply and drawThumbnail in SizedTemplate follow the curves.
 */
package app.editor.model.operation.template.curve;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.List;

import app.editor.model.operation.template.GridTemplate;

/**
 * A template whose inner cell edges are waves. The whole square is bent by one smooth warp that
 * keeps its border straight, so neighbouring cells still fit together.
 */
public class CurveTemplate extends GridTemplate {
    private static final int STEPS = 12;
    private final float amplitude;

    /** @param amplitude wave height as a fraction of the side; its sign turns the waves over */
    public CurveTemplate(List<RectF> cells, float amplitude) {
        super(cells);
        this.amplitude = amplitude;
    }

    @Override
    public Path getCellPath(int index, float width, float height) {
        RectF c = getCells().get(index);
        // Corners in order with the first repeated, so edge e runs from corner e to corner e + 1.
        float[] xs = {c.left, c.right, c.right, c.left, c.left};
        float[] ys = {c.top, c.top, c.bottom, c.bottom, c.top};
        Path path = new Path();
        for (int e = 0; e < 4; e++) {
            // Twelve points per edge, leaving out the end point, which starts the next edge.
            for (int s = 0; s < STEPS; s++) {
                float x = xs[e] + (xs[e + 1] - xs[e]) * s / STEPS;
                float y = ys[e] + (ys[e + 1] - ys[e]) * s / STEPS;
                // The sine factors vanish at 0 and 1, so border points stay where they are.
                // Example: amplitude 0.05 moves (0.5, 0.25) to (0.55, 0.25).
                float wx = (float) (x + amplitude * Math.sin(Math.PI * x) * Math.sin(2 * Math.PI * y));
                float wy = (float) (y + amplitude * Math.sin(Math.PI * y) * Math.sin(2 * Math.PI * x));
                if (e == 0 && s == 0) {
                    path.moveTo(wx * width, wy * height);
                } else {
                    path.lineTo(wx * width, wy * height);
                }
            }
        }
        path.close();
        return path;
    }
}
