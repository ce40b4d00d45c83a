package com.velsavex.corephoto.support;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Storage permissions: reading the photos of the device, and writing to shared storage where the
 * platform still asks for it.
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
     * Asks for read access, and for write access too when {@code write} is set and the platform
     * needs it (up to Android 9). The answer reaches the activity's onRequestPermissionsResult.
     */
    public static void requestStorageAccess(Activity activity, boolean write) {
        String[] permissions = write && Build.VERSION.SDK_INT <= 28
                ? new String[]{readPermission(), Manifest.permission.WRITE_EXTERNAL_STORAGE}
                : new String[]{readPermission()};
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_STORAGE);
    }
}
