/*
 * Blends a fixed number of photo layers on the overlay surface. setImageAt keeps one BlendFrame
 * per loaded photo beside the base image list. drawBase renders each layer into a view-sized
 * bitmap with that layer's offset and scale, then folds layers 1 to layerCount-1 onto the running
 * result, using operations[i-1] for step i. applyOperations starts at index layerCount-1, so the
 * first entries serve only for blending. movingId chooses the layer a drag moves and the one swap
 * moves, and adjustingId chooses the layer that is blurred.
 */
package app.photo.editor.render.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.editor.render.frame.EditorFrame;
import app.editor.render.ops.CameraOperation;
import app.photo.editor.engine.camera.Lifecycle;
import app.photo.editor.gl.view.OverlaySurfaceView;
import app.photo.editor.render.item.blend.BlendFrame;

/**
 * Blends a fixed number of photo layers: the first operations blend each layer onto the ones
 * below, the rest apply to the result. Dragging moves the layer at the moving id; the blur goes to
 * the layer being adjusted (the first when none is).
 */
public abstract class BlenderTarget extends OverlaySurfaceView {
    /**
     * Set once by the subclass; drawBase always blends this many layers, even when fewer photos
     * are loaded.
     */
    private final int layerCount;
    /**
     * Indexed like the base image list, with one frame per loaded photo.
     */
    private final List<BlendFrame> layers = new ArrayList<>();
    /**
     * adjustingId starts at -1, which layer() treats as 0, and a cascadeCount of 1 means drawBase
     * draws no cascade.
     */
    private int movingId, adjustingId = -1, cascadeCount = 1;
    /**
     * layer() multiplies this by 10 before passing it to blur, so 0.5 becomes 5; setBlurV itself
     * requests no render.
     */
    private float blurV;

    protected BlenderTarget(Context context, Lifecycle helper, StringBuilder logInfo, int layerCount) {
        super(context, helper, logInfo);
        this.layerCount = layerCount;
    }

    @Override
    public void setImages(String[] imagePaths) {
        // The list is emptied before the base loads the new paths, so no frame from the previous
        // set remains.
        layers.clear();
        super.setImages(imagePaths);
    }

    @Override
    protected void setImageAt(int index, String path) {
        super.setImageAt(index, path);
        // This reads images.get(index) after the base call, which must have stored the bitmap
        // there. An index in range replaces the existing frame, and any other index appends.
        BlendFrame layer = new BlendFrame(images.get(index), path);
        if (index < layers.size()) {
            layers.set(index, layer);
        } else {
            layers.add(layer);
        }
    }

    public int getMovingId() {
        return movingId;
    }

    public void setMovingId(int movingId) {
        this.movingId = movingId;
    }

    public void setAdjustingId(int adjustingId) {
        // setAdjustingId re-renders, while setAdjustingIdOnly just stores the id for a later draw.
        setAdjustingIdOnly(adjustingId);
        requestRender();
    }

    public void setAdjustingIdOnly(int adjustingId) {
        this.adjustingId = adjustingId;
    }

    public float getBlurV() {
        return blurV;
    }

    public void setBlurV(float blurV) {
        this.blurV = blurV;
    }

    public int getCascadeCount() {
        return cascadeCount;
    }

    public void setCascadeCount(int cascadeCount) {
        this.cascadeCount = cascadeCount;
    }

    /** Swaps the layer at the moving id with the next one. */
    public void swap() {
        if (layers.size() > 1) {
            // Indices wrap by the layer count: with 3 layers and movingId 2, layers 2 and 0 swap.
            // movingId is left unchanged, so it now points at the other photo.
            Collections.swap(layers, movingId % layers.size(), (movingId + 1) % layers.size());
            requestRender();
        }
    }

    public EditorFrame getLayerAt(int id) {
        // Any id outside the list, including a negative one, gives null.
        return id >= 0 && id < layers.size() ? layers.get(id) : null;
    }

    @Override
    protected EditorFrame frameAt(float x, float y) {
        EditorFrame hit = super.frameAt(x, y);
        // A drag that hits no overlay moves the layer at movingId, or nothing if that id is out of
        // range.
        return hit != null ? hit : getLayerAt(movingId);
    }

    private Bitmap layer(int index, int width, int height) {
        // Each call makes a fresh transparent view-sized bitmap, which stays blank when no photo
        // is loaded.
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (layers.isEmpty()) {
            return out;
        }
        // Indices past the loaded photos reuse the last one: with 2 photos in a 4-layer blender,
        // layers 2 and 3 both draw photo 1.
        BlendFrame f = layers.get(Math.min(index, layers.size() - 1));
        Canvas canvas = new Canvas(out);
        float s = viewScale(width);
        // The offset is scaled by viewScale, and the scale pivots on the view centre so the layer
        // grows in place.
        canvas.translate(f.getCenterX() * s, f.getCenterY() * s);
        canvas.scale(f.getScaleX(), f.getScaleY(), width / 2f, height / 2f);
        drawFitted(canvas, f.getBitmap(), new RectF(0, 0, width, height), paint);
        // Only one layer is blurred: the adjusting one, or layer 0 while adjustingId is -1, since
        // Math.max(-1, 0) is 0.
        return index == Math.max(adjustingId, 0) ? blur(out, blurV * 10) : out;
    }

    @Override
    protected void drawBase(Canvas canvas, int width, int height) {
        Bitmap result = layer(0, width, height);
        for (int i = 1; i < layerCount; i++) {
            // Step i uses operations[i-1], and blend receives null when the array is shorter than
            // the step count.
            CameraOperation op = i - 1 < operations.length ? operations[i - 1] : null;
            result = blend(op, result, layer(i, width, height));
        }
        // cascade runs only for counts above 1.
        canvas.drawBitmap(cascadeCount > 1 ? cascade(result, cascadeCount) : result, 0, 0, paint);
    }

    @Override
    protected Bitmap applyOperations(Bitmap src) {
        // The loop skips the first layerCount-1 operations, which drawBase used for blending; with
        // 3 layers it starts at index 2, and null entries are passed over.
        for (int i = layerCount - 1; i < operations.length; i++) {
            if (operations[i] != null) {
                src = operations[i].apply(src);
            }
        }
        return src;
    }
}
