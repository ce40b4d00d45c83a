/*
 * Turns a Uri into a file path: file Uris directly, others through the content resolver's DATA
 * column.
 */
package com.velsavex.corephoto.support;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaUtils {

    /**
     * The file path of a file Uri, or the DATA column of a content Uri; null when there is none.
     */
    public static String getFilePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // query returns null when the provider cannot be reached; otherwise the cursor is closed
        // in finally whatever getString returns.
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
