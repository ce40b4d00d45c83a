/*
 * Shared base for collage editors. photos runs parallel to the inherited paths and images lists,
 * and slot i of each describes cell i of layout. newPhoto, supplied by the subclass, wraps each
 * loaded bitmap as an item. cellPath gives each cell's inset, rounded outline for both hit-testing
 * and drawing. drawBase clips each photo to its cell, shifted and scaled by its item, before the
 * inherited render adds operations and overlays.
 */
package app.photo.editor.engine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.ArrayList;
import java.util.List;

import app.editor.model.operation.template.SizedTemplate;
import app.editor.render.frame.EditorFrame;
import app.photo.editor.engine.camera.Lifecycle;
import app.photo.editor.gl.view.OverlaySurfaceView;

/**
 * Base of the collage views: each photo is an item (in photo order) placed by the subclass; by
 * default the photos fill the cells of a template, with a border between them.
 */
public abstract class CollageRenderView extends OverlaySurfaceView {
    /**
     * photos.get(i) pairs with images.get(i); removeFrame removes the same index from all three
     * lists to keep them aligned.
     */
    protected final List<EditorFrame> photos = new ArrayList<>();
    protected SizedTemplate layout;
    /**
     * The selected slot, or -1; setImagePath replaces this slot instead of filling the first empty
     * one.
     */
    protected int current = -1;
    protected float borderWidth, borderRadius;
    protected int borderColor = Color.WHITE;
    protected boolean changed;

    public CollageRenderView(Context context, Lifecycle helper, StringBuilder logInfo) {
        super(context, helper, logInfo);
        setBackground(null, Color.TRANSPARENT);
    }

    /** The item holding a new photo. */
    protected abstract EditorFrame newPhoto(Bitmap bitmap, String path);

    /** How many photos the collage holds. */
    protected int capacity() {
        // With no layout there are no cells, so setImagePath stores nothing and drawBase draws
        // nothing.
        return layout != null ? layout.getSize() : 0;
    }

    public int getNumOfEmptyOverlays() {
        int filled = 0;
        // A slot whose file did not decode counts as empty. Example: capacity 4 with images [a,
        // null, b] gives 4 - 2 = 2.
        for (int i = 0; i < photos.size() && i < capacity(); i++) {
            filled += imageAt(i) != null ? 1 : 0;
        }
        return capacity() - filled;
    }

    /** The first slot without a photo (past the end when all hold one). */
    protected int firstEmpty() {
        int index = 0;
        // A null bitmap marks a slot as empty, so a failed load leaves the slot to be refilled.
        while (index < photos.size() && imageAt(index) != null) {
            index++;
        }
        return index;
    }

    public boolean hasChanges() {
        return changed;
    }

    /** Puts the photos into the empty slots in order; a null path keeps a slot empty. */
    @Override
    public void setImages(String[] imagePaths) {
        for (String path : imagePaths) {
            setImageAt(path == null ? photos.size() : firstEmpty(), path);
        }
    }

    @Override
    protected void setImageAt(int index, String path) {
        super.setImageAt(index, path);
        // The base call has already loaded and stored the bitmap, so images.get(index) is the new
        // one, or null if it could not be read.
        EditorFrame photo = newPhoto(images.get(index), path);
        if (index < photos.size()) {
            photos.set(index, photo);
        } else {
            photos.add(photo);
        }
    }

    /** Puts the photo into the selected slot, else into the first empty one. */
    @Override
    public void setImagePath(String path) {
        int index = current >= 0 && current < photos.size() ? current : firstEmpty();
        // At capacity or past it the photo is dropped and changed is left as it was.
        if (index < capacity()) {
            setImageAt(index, path);
            changed = true;
        }
    }

    public void setImage(String path) {
        setImageAt(0, path);
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        requestRender();
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
        requestRender();
    }

    @Override
    public void removeFrame(EditorFrame frame) {
        // Items that are not photos are ordinary overlays and take the base removal path.
        int index = photos.indexOf(frame);
        if (index < 0) {
            super.removeFrame(frame);
            return;
        }
        // Removing the same index from every list shifts later photos forward one slot; the
        // selection is cleared because the indices have moved.
        photos.remove(index);
        paths.remove(index);
        images.remove(index);
        current = -1;
        selected = null;
        changed = true;
        helper.onItemRemoved(frame);
        requestRender();
    }

    @Override
    protected void select(EditorFrame frame) {
        // Set before the base call, so the slot index is ready when the helper hears of the
        // selection; an item that is not a photo gives -1.
        current = photos.indexOf(frame);
        super.select(frame);
    }

    @Override
    protected EditorFrame frameAt(float x, float y) {
        EditorFrame hit = super.frameAt(x, y);
        // Overlay items take precedence; only a touch that misses them is tested against the
        // cells.
        if (hit == null && layout != null) {
            Region clip = new Region(0, 0, getWidth(), getHeight());
            for (int i = 0; i < photos.size() && i < capacity(); i++) {
                Region r = new Region();
                r.setPath(cellPath(layout, i, getWidth(), getHeight(), borderWidth, borderRadius), clip);
                // Touch points are relative to the view centre, while cell paths start at the top
                // left, so half the size is added back.
                if (r.contains(Math.round(x + getWidth() / 2f), Math.round(y + getHeight() / 2f))) {
                    return photos.get(i);
                }
            }
        }
        return hit;
    }

    /** Outline of cell index of t, inset by the border width and rounded by the radius. */
    public static Path cellPath(SizedTemplate t, int index, int width, int height, float borderWidth,
                                float borderRadius) {
        Path path = t.getCellPath(index, width, height);
        RectF b = new RectF();
        path.computeBounds(b, true);
        // borderWidth is a percentage of the width: 2 on a 1000-pixel view insets each side of a
        // cell by 20 pixels.
        float inset = borderWidth * width / 100f;
        Path out = new Path(path);
        Matrix m = new Matrix();
        // Mapping the bounds onto the shrunk bounds scales the whole outline, so cells that are
        // not rectangles shrink too.
        m.setRectToRect(b, new RectF(b.left + inset, b.top + inset, b.right - inset, b.bottom - inset),
                Matrix.ScaleToFit.FILL);
        out.transform(m);
        if (borderRadius > 0) {
            Paint p = new Paint();
            // The radius is in fiftieths of the width: 1 on a 1000-pixel view rounds the corners
            // with radius 20.
            p.setPathEffect(new CornerPathEffect(borderRadius * width / 50f));
            Path rounded = new Path();
            // getFillPath bakes the corner effect into a plain path, so clipping and Region tests
            // use the rounded outline.
            p.getFillPath(out, rounded);
            return rounded;
        }
        return out;
    }

    @Override
    protected void drawBase(Canvas canvas, int width, int height) {
        if (layout == null) {
            return;
        }
        // the border colour shows where no background was picked
        canvas.drawColor(borderColor, PorterDuff.Mode.DST_OVER);
        // Item offsets are stored in view pixels and scaled here to the output size.
        float s = viewScale(width);
        for (int i = 0; i < capacity(); i++) {
            Path path = cellPath(layout, i, width, height, borderWidth, borderRadius);
            RectF b = new RectF();
            path.computeBounds(b, true);
            canvas.save();
            canvas.clipPath(path);
            if (imageAt(i) != null) {
                EditorFrame p = photos.get(i);
                // Translating by the item's offset and then scaling about the cell centre pans and
                // zooms the photo inside its clip.
                canvas.translate(p.getCenterX() * s, p.getCenterY() * s);
                canvas.scale(p.getScaleX(), p.getScaleY(), b.centerX(), b.centerY());
                drawFitted(canvas, p.getBitmap(), b, paint);
            } else {
                canvas.drawColor(Color.LTGRAY);
            }
            canvas.restore();
        }
    }
}
