/*
 * Keeps one process-wide instance, built by init, that picks the output folder once and writes
 * JPEG files into it; getInstance returns null until init has run. newFileName and showToast are
 * static and need no instance.
 */
package com.velsavex.corephoto.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where the app saves its photos and how it names them. Created once by the application. Photos
 * go to a folder MediaStore lists, a Pictures folder named after the app (below Android 11, where
 * writing there needs a storage grant, the app's own folder), and are registered once written.
 */
public class FileNames {
    private static FileNames instance;

    private final Context context;
    private final File outputDir;

    private FileNames(Context context) {
        this.context = context;
        File dir = Build.VERSION.SDK_INT >= 30
                ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        context.getApplicationInfo().loadLabel(context.getPackageManager()).toString())
                : context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, which is the case
        // this internal photos folder covers.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "photos");
        }
        // The result is not checked; mkdirs also returns false when the folder already exists.
        dir.mkdirs();
        outputDir = dir;
    }

    public static void init(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        instance = new FileNames(context.getApplicationContext());
    }

    public static FileNames getInstance() {
        return instance;
    }

    public File getOutputDir() {
        return outputDir;
    }

    /**
     * A new name without extension, e.g. "IMG_20240131_142501_123".
     */
    public static String newFileName() {
        // A new formatter per call, as SimpleDateFormat is not thread-safe; Locale.US keeps
        // Western digits. Two calls in the same millisecond give the same name.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /**
     * Writes the bitmap as a JPEG of quality 95 and registers it with MediaStore.
     */
    public void saveBitmap(Bitmap bitmap, String path) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                throw new IOException("JPEG encoding failed: " + path);
            }
        }
        // Reached only after the stream is closed and encoding succeeded, so the scanner sees a
        // complete file.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
