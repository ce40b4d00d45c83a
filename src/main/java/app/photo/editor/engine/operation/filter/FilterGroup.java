/*
 * Chains filters into one operation: apply feeds each filter the previous filter's output, in
 * constructor order.
 */
package app.photo.editor.engine.operation.filter;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

/**
 * Several filters applied one after the other.
 */
public class FilterGroup extends FilterOperation {
    private final FilterOperation[] filters;

    public FilterGroup(FilterOperation... filters) {
        // The identity matrix passed up is never applied, because apply is overridden; an empty
        // group returns src itself rather than a copy.
        super(new ColorMatrix());
        this.filters = filters;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        Bitmap out = src;
        for (FilterOperation f : filters) {
            out = f.apply(out);
        }
        return out;
    }
}
