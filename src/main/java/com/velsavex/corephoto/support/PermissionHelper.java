package com.velsavex.corephoto.support;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Storage permission: reading the photos of the device.
 */
public class PermissionHelper {
    private static final int REQUEST_STORAGE = 1005;

    private static String readPermission() {
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static boolean hasStorageAccess(Context context) {
        return ContextCompat.checkSelfPermission(context, readPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for read access (the app writes only files of its own, which needs none). The answer
     * reaches the activity's onRequestPermissionsResult.
     */
    public static void requestStorageAccess(Activity activity, boolean write) {
        ActivityCompat.requestPermissions(activity, new String[]{readPermission()}, REQUEST_STORAGE);
    }
}
