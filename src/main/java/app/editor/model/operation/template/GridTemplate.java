/*
 * Template whose cells are the given rectangles; it keeps the list passed in, so later changes to
 * that list show through.
 */
package app.editor.model.operation.template;

import android.graphics.RectF;

import java.util.List;

/**
 * A template with rectangular cells.
 */
public class GridTemplate extends SizedTemplate {
    private final List<RectF> cells;

    public GridTemplate(List<RectF> cells) {
        this.cells = cells;
    }

    @Override
    public List<RectF> getCells() {
        return cells;
    }
}
