/*
 * The platform provider keeps an indexed database, but here every query rescans the folder and
 * rebuilds the table, and no writes are supported.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the platform's MediaStore images provider (authority "media"), used where no
 * device is: tests and the start runner register it. Each query lists the image files under the
 * folder given to setFolder (an album per directory) into an SQLite table of image rows, then runs
 * the caller's projection, selection and sort order on it as SQLite does, one query at a time.
 */
public class MediaProvider extends ContentProvider {
    private static File folder;

    private SQLiteDatabase db;

    public static void setFolder(File dir) {
        folder = dir;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, bucket_id INTEGER,"
                + " bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
                + " orientation INTEGER, mime_type TEXT, width INTEGER, height INTEGER, _size INTEGER)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        db.delete("images", null, null);
        if (folder != null) {
            addImages(folder);
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("images");
        if (uri.getPathSegments().size() > 3) {
            builder.appendWhere("_id = ?");
            String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
            args[0] = uri.getLastPathSegment();
            if (selectionArgs != null) {
                System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
            }
            selectionArgs = args;
        }
        Cursor cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.getCount(); // reads the rows now, before another query refills the table
        return cursor;
    }

    private void addImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                addImages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), bounds);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                values.put(MediaStore.Images.Media.BUCKET_ID, dir.getAbsolutePath().toLowerCase().hashCode());
                values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, dir.getName());
                values.put(MediaStore.Images.Media.DATE_ADDED, file.lastModified() / 1000);
                values.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
                values.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
                values.put(MediaStore.Images.Media.ORIENTATION, orientation(file));
                values.put(MediaStore.Images.Media.MIME_TYPE, name.endsWith(".png") ? "image/png" : "image/jpeg");
                values.put(MediaStore.Images.Media.WIDTH, bounds.outWidth);
                values.put(MediaStore.Images.Media.HEIGHT, bounds.outHeight);
                values.put(MediaStore.Images.Media.SIZE, file.length());
                db.insert("images", null, values);
            }
        }
    }

    private static int orientation(File file) {
        try {
            switch (new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Gives null for every Uri, where the platform provider returns the MIME type of image rows
     * and collections.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * The values are dropped and null is returned, whereas the platform provider adds the row and
     * returns its content Uri.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * Deletes and updates change nothing and report 0 rows, unlike the platform provider.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
