package app.photo.editor.engine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

import app.photo.editor.engine.camera.Lifecycle;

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

    /** Opens the camera, starts the preview and tells the helper. */
    @Override
    public void onResume() {
        if (camera == null) {
            camera = Camera.open(Prefs.getInstance().getCameraId());
            camera.setPreviewCallback(this);
            camera.startPreview();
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

    /** Decodes the NV21 preview frame (through JPEG) and redraws. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        YuvImage yuv = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuv.compressToJpeg(new Rect(0, 0, size.width, size.height), 90, out);
        frame = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
        requestRender();
    }

    @Override
    protected Bitmap render(int width, int height) {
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
            if (shot != null) {
                frame = shot;
            }
            cam.startPreview();
            pictureTaken(picture(full));
        });
    }

    /** The picture a capture hands to the helper. */
    protected Bitmap picture(boolean full) {
        return outputBitmap(full);
    }
}
