/*
 * Live camera renderer. onResume opens the camera chosen in Prefs and registers this view for
 * preview frames. Each frame is converted to an ARGB bitmap in frame, and render covers the
 * requested size with it before running the operations. Attaching to the window resumes the camera
 * and detaching releases it. A capture takes a picture through the camera's JPEG callback, and the
 * result of picture(), which subclasses override, goes to the helper.
 */
package app.photo.editor.engine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;

import app.photo.editor.engine.camera.Lifecycle;

import com.velsavex.corephoto.support.PermissionHelper;
import com.velsavex.corephoto.support.Prefs;

/**
 * Camera renderer: shows the preview frames of the camera chosen in Prefs through the operations;
 * a capture takes a picture (the last preview frame when the picture cannot be decoded).
 */
public class CameraPreview extends EffectRenderer implements Camera.PreviewCallback {
    private Camera camera;
    protected Bitmap frame;

    public CameraPreview(Context context, Lifecycle helper, StringBuilder logInfo) {
        super(context, helper, logInfo);
    }

    public Camera getCamera() {
        return camera;
    }

    /** Opens the camera (once the camera permission is granted), starts the preview and tells the helper. */
    @Override
    public void onResume() {
        // The null check stops repeated resumes, from attachment and from the host, from opening
        // the camera twice; without permission nothing opens and render draws nothing.
        if (camera == null && PermissionHelper.hasCameraAccess(getContext())) {
            camera = Camera.open(Prefs.getInstance().getCameraId());
            camera.setPreviewCallback(this);
            camera.startPreview();
            // Posted so that the helper hears of readiness on the UI thread after the preview has
            // started.
            post(() -> {
                helper.onCameraReady();
                helper.onViewReady();
            });
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (camera != null) {
            // The callback is cleared first so that no frame is delivered for a camera being
            // released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onResume();
    }

    @Override
    protected void onDetachedFromWindow() {
        onPause();
        super.onDetachedFromWindow();
    }

    /** Converts the NV21 preview frame to ARGB and redraws. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        int[] argb = new int[w * h];
        for (int j = 0; j < h; j++) {
            // NV21 stores all w*h luma bytes first, then one interleaved V,U pair per 2x2 block,
            // so row j reads chroma row j/2.
            int uv = w * h + (j >> 1) * w;
            for (int i = 0; i < w; i++) {
                int y = data[j * w + i] & 0xff;
                // i & ~1 rounds down to the even column: pixels 4 and 5 both read V at uv+4 and U
                // at uv+5.
                int v = (data[uv + (i & ~1)] & 0xff) - 128;
                int u = (data[uv + (i & ~1) + 1] & 0xff) - 128;
                argb[j * w + i] = Color.rgb(clamp(y + 1.402f * v),
                        clamp(y - 0.344f * u - 0.714f * v), clamp(y + 1.772f * u));
            }
        }
        frame = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
        requestRender();
    }

    private static int clamp(float c) {
        return Math.max(0, Math.min(255, Math.round(c)));
    }

    @Override
    protected Bitmap render(int width, int height) {
        // Without a frame there is nothing to draw; otherwise the frame is centre-cropped to the
        // size before the operations run.
        return frame != null ? applyOperations(fitted(frame, width, height)) : null;
    }

    @Override
    protected void takePicture(boolean full) {
        if (camera == null) {
            super.takePicture(full);
            return;
        }
        camera.takePicture(null, null, (data, cam) -> {
            Bitmap shot = BitmapFactory.decodeByteArray(data, 0, data.length);
            // A picture that fails to decode keeps the last preview frame as the shot.
            if (shot != null) {
                frame = shot;
            }
            // The camera stops previewing after a picture, so the preview is restarted before the
            // helper is called; pictureTaken also clears the capture guard.
            cam.startPreview();
            pictureTaken(picture(full));
        });
    }

    /** The picture a capture hands to the helper. */
    protected Bitmap picture(boolean full) {
        return outputBitmap(full);
    }
}
