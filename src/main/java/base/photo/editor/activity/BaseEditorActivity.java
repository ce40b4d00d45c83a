/*
 * Hosts a camera screen: onCreate sets the camera layout, lets the subclass set up its views and
 * ads, then asks for the camera permission if it is missing. From then on, the activity's resume,
 * pause, permission answer and back press all go to the helper in currentOptions. initView must
 * set that field, since none of those methods check it for null.
 */
package base.photo.editor.activity;

import android.os.Bundle;

import app.camera.base.CameraCaptureScreen;
import app.photo.editor.ui.BaseActivity;

import com.brivovia.photolib.R;
import com.velsavex.corephoto.support.PermissionHelper;

/**
 * Base of the camera screens: sets the camera layout, lets the subclass install its helper in
 * initView() and forwards the activity's life to it.
 */
public class BaseEditorActivity extends BaseActivity {

    //longest side of a saved photo, in pixels
    private static final int OUTPUT_SIZE = 1280;

    //the helper the subclass installs
    protected CameraCaptureScreen options;

    //the helper that receives the activity's events (the same object)
    protected CameraCaptureScreen currentOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initView so the subclass can find the layout's views there.
        setContentView(R.layout.activity_camera);
        initView();
        initAds();
        if (!PermissionHelper.hasCameraAccess(this)) {
            PermissionHelper.requestCameraAccess(this);
        }
    }

    /**
     * Installs options and currentOptions.
     */
    protected void initView() {
    }

    protected void initAds() {
    }

    /**
     * Longest side of the photos this camera saves.
     */
    public int getOutputSize() {
        return OUTPUT_SIZE;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, the reverse of onPause, which stops the helper before
        // super.onPause.
        currentOptions.onResume();
    }

    /**
     * Once the camera permission is granted, the preview starts on this screen; refused, the
     * screen closes, as it has nothing to offer without a camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, so any permission answer resumes the helper as long as
        // camera access is held.
        if (PermissionHelper.hasCameraAccess(this)) {
            currentOptions.onResume();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        currentOptions.onPause();
        super.onPause();
    }

    /**
     * The first back press closes an open panel. (Camera renderers never call onShow, which would
     * take a picture, so viewReady stays false here.)
     */
    @Override
    public void onBackPressed() {
        // When isIdle is false the press goes no further, so the activity stays open.
        if (currentOptions.isIdle()) {
            super.onBackPressed();
        }
    }
}
