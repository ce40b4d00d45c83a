/*
 * Editor view that builds a frame from the bottom up: background image or colour, drawBase (by
 * default the first photo), the operations, then the overlay items in list order. For outputs it
 * adds the drawing layer found by ViewIds.drawingView. Items use coordinates relative to the view
 * centre; a touch hit-tests from the top item down, selects, and drags the selection. The helper
 * gets onEditorReady once after the first non-zero size and onShow once per resume, both posted.
 */
package app.photo.editor.gl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

import app.editor.ViewIds;
import app.editor.render.frame.EditorFrame;
import app.editor.render.target.OperationTarget;
import app.photo.editor.engine.camera.Lifecycle;
import app.photo.editor.engine.view.EffectRenderer;
import app.photo.editor.gl.frame.RotateFrame;
import app.photo.editor.gl.frame.TiltFrame;

import com.velsavex.corephoto.surface.drawing.DrawingView;

/**
 * The overlay editor view: the photo(s) drawn through the operations, with items (stickers, text,
 * photos) over them that the user selects and drags. The drawing layer is merged into the output.
 */
public class OverlaySurfaceView extends EffectRenderer implements OperationTarget {
    /**
     * paths and images are parallel lists: slot i holds a path and its decoded bitmap, which is
     * null when the file could not be read.
     */
    protected final List<String> paths = new ArrayList<>();
    protected final List<Bitmap> images = new ArrayList<>();
    /**
     * Drawn in list order, so the last item is on top; frameAt searches from the end to match.
     */
    protected final List<EditorFrame> frames = new ArrayList<>();
    protected final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * The item that receives drags, or null; subclasses may select an item that is not in frames.
     */
    protected EditorFrame selected;
    protected boolean enableOverlayRotate;
    protected Bitmap background;
    private int backgroundColor = Color.BLACK;
    private EGLContext sharedEglContext;
    private boolean ready, shown;
    private float lastX, lastY;

    public OverlaySurfaceView(Context context, Lifecycle helper, StringBuilder logInfo) {
        super(context, helper, logInfo);
    }

    public void setSharedEglContext(EGLContext sharedEglContext) {
        this.sharedEglContext = sharedEglContext;
    }

    public void setOverlays(List<EditorFrame> overlays) {
        // A null list is ignored; the given items go after existing ones, so they draw above them.
        if (overlays != null) {
            frames.addAll(overlays);
            requestRender();
        }
    }

    public void setImages(String[] imagePaths) {
        // Each call sees paths.size() one larger, so the photos are appended in the order given.
        paths.clear();
        images.clear();
        for (String path : imagePaths) {
            setImageAt(paths.size(), path);
        }
    }

    /** Puts the photo at path in slot index (appended past the end). */
    protected void setImageAt(int index, String path) {
        Bitmap b = loadBitmap(path);
        if (index < paths.size()) {
            paths.set(index, path);
            images.set(index, b);
        } else {
            paths.add(path);
            images.add(b);
        }
        requestRender();
    }

    protected Bitmap imageAt(int index) {
        return index < images.size() ? images.get(index) : null;
    }

    public void replaceImage(String path) {
        setImageAt(0, path);
    }

    @Override
    public void setImagePath(String path) {
        replaceImage(path);
    }

    @Override
    public void setEnableOverlayRotate(boolean enable) {
        enableOverlayRotate = enable;
    }

    @Override
    public void setBackground(Bitmap image, int color) {
        background = image;
        backgroundColor = color;
        requestRender();
    }

    /** Adds the sticker image at assetPath in the middle, a third of the view wide, selected. */
    public void addSticker(String assetPath) {
        try (InputStream in = getContext().getAssets().open(assetPath)) {
            addFrame(new RotateFrame(BitmapFactory.decodeStream(in), assetPath));
        } catch (IOException e) {
            logInfo.append(" addSticker:").append(e.getMessage());
        }
    }

    public void addText(String text, int color) {
        addFrame(new TiltFrame(text, color));
    }

    protected void addFrame(EditorFrame frame) {
        // Scaled so the item is a third of the view wide: a 300-pixel sticker in a 900-pixel view
        // gets scale 1. Before layout it keeps its own scale.
        if (frame.getWidth() > 0 && getWidth() > 0) {
            float s = getWidth() / 3f / frame.getWidth();
            frame.setScaleX(s);
            frame.setScaleY(s);
        }
        frames.add(frame);
        // The helper hears of the addition first, then of the selection.
        helper.onFrameAdded(frame);
        select(frame);
    }

    public int getStickerCount() {
        int n = 0;
        for (EditorFrame f : frames) {
            if (f instanceof RotateFrame) {
                n++;
            }
        }
        return n;
    }

    public void removeFrame(EditorFrame frame) {
        if (frames.remove(frame)) {
            // Clearing the selection stops later drags from moving an item that has been removed.
            if (selected == frame) {
                selected = null;
            }
            helper.onItemRemoved(frame);
            requestRender();
        }
    }

    public void removeRotateFrame(EditorFrame frame) {
        removeFrame(frame);
    }

    public void removeTiltFrame(EditorFrame frame) {
        removeFrame(frame);
    }

    public void clearOverlays() {
        frames.clear();
        selected = null;
        requestRender();
    }

    public void clearSelection() {
        selected = null;
        requestRender();
    }

    protected void select(EditorFrame frame) {
        selected = frame;
        helper.onItemSelected(frame);
        requestRender();
    }

    /** The topmost item at the centre-relative point, or null. */
    protected EditorFrame frameAt(float x, float y) {
        for (int i = frames.size() - 1; i >= 0; i--) {
            if (frames.get(i).contains(x, y)) {
                return frames.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Converted to offsets from the view centre, the space that items and frameAt use.
        float x = event.getX() - getWidth() / 2f;
        float y = event.getY() - getHeight() / 2f;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            EditorFrame hit = frameAt(x, y);
            // A tap on empty space clears an existing selection, and the helper is told with null;
            // with nothing selected it does nothing.
            if (hit != null || selected != null) {
                select(hit);
            }
            if (hit == null) {
                // Returning false for the down event declines the gesture, so its later moves are
                // not delivered here.
                return false;
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && selected != null) {
            selected.moveBy(x - lastX, y - lastY);
            helper.onItemTouched(selected);
            requestRender();
        }
        // Stored for every handled event, including the down, so the first move's delta starts at
        // the touch point.
        lastX = x;
        lastY = y;
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // ready makes onEditorReady fire once for the view's life; later size changes only resize
        // rendering.
        if (!ready && w > 0 && h > 0) {
            ready = true;
            post(helper::onEditorReady);
            show();
        }
    }

    @Override
    public void onResume() {
        // Reset so that each resume announces onShow again, but only after the view has a size.
        shown = false;
        if (ready) {
            show();
        }
        super.onResume();
    }

    private void show() {
        if (!shown) {
            shown = true;
            post(helper::onShow);
        }
    }

    /** Draws the photo(s) under the operations; by default the first photo covering the view. */
    protected void drawBase(Canvas canvas, int width, int height) {
        drawFitted(canvas, imageAt(0), new RectF(0, 0, width, height), paint);
    }

    @Override
    protected Bitmap render(int width, int height) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        if (background != null) {
            drawFitted(canvas, background, new RectF(0, 0, width, height), paint);
        } else {
            canvas.drawColor(backgroundColor);
        }
        drawBase(canvas, width, height);
        // Operations see only the background and photos; items and the drawing layer are added
        // afterwards and stay unfiltered.
        out = applyOperations(out);
        if (!out.isMutable()) {
            // An operation may return an immutable bitmap, and the Canvas below needs a mutable
            // one.
            out = out.copy(Bitmap.Config.ARGB_8888, true);
        }
        canvas = new Canvas(out);
        // Centre origin plus view-to-output scale put items placed in view pixels at the same spot
        // at any output size.
        canvas.translate(width / 2f, height / 2f);
        canvas.scale(viewScale(width), viewScale(width));
        for (EditorFrame f : frames) {
            f.draw(canvas);
        }
        return out;
    }

    /** Output pixels per view pixel for an image width wide. */
    protected float viewScale(int width) {
        // Example: a 2048-wide output of a 512-wide view gives 4; before layout the scale is 1.
        return getWidth() > 0 ? width / (float) getWidth() : 1f;
    }

    @Override
    protected Bitmap outputBitmap(boolean full) {
        Bitmap out = super.outputBitmap(full);
        // Only outputs get the drawing layer, not onDraw; it is found by id in the window's view
        // tree and stretched over the image.
        View v = getRootView().findViewById(ViewIds.drawingView);
        if (v instanceof DrawingView && ((DrawingView) v).getBitmap() != null) {
            new Canvas(out).drawBitmap(((DrawingView) v).getBitmap(), null,
                    new Rect(0, 0, out.getWidth(), out.getHeight()), paint);
        }
        return out;
    }
}
