/*
 * Checks and requests the storage-read and camera permissions through ActivityCompat; the answer
 * comes back to the activity with REQUEST_STORAGE or REQUEST_CAMERA as its code.
 */
package com.velsavex.corephoto.support;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Run-time permissions: reading the photos of the device, and the camera.
 */
public class PermissionHelper {
    /**
     * Distinct codes let onRequestPermissionsResult tell the answers apart, though
     * BaseEditorActivity checks the grant state instead.
     */
    private static final int REQUEST_STORAGE = 1005;
    private static final int REQUEST_CAMERA = 1006;

    private static String readPermission() {
        // From SDK 33 image reading is granted by READ_MEDIA_IMAGES; older versions use
        // READ_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static boolean hasStorageAccess(Context context) {
        // Both checks compare with PERMISSION_GRANTED, so a denied or never-asked permission reads
        // as false.
        return ContextCompat.checkSelfPermission(context, readPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for read access (the app writes only files of its own, which needs none). The answer
     * reaches the activity's onRequestPermissionsResult.
     */
    public static void requestStorageAccess(Activity activity, boolean write) {
        ActivityCompat.requestPermissions(activity, new String[]{readPermission()}, REQUEST_STORAGE);
    }

    public static boolean hasCameraAccess(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /** The answer reaches the activity's onRequestPermissionsResult. */
    public static void requestCameraAccess(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }
}
