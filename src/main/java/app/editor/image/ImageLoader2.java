/*
 * Static image helpers for photo files and assets. display and load look up one shared LRU cache,
 * decode on a miss, store what decoded and fall back to a placeholder; decodeScaled decodes
 * without caching. Asset and file scaling both go through sampleSize, which keeps halving until
 * another halving would drop a side below the wanted size.
 */
package app.editor.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import app.editor.DeviceUtil;

/**
 * Shows photo files and asset images in image views, keeping the decoded bitmaps in a memory
 * cache shared by the whole app.
 */
public class ImageLoader2 {
    /**
     * Sized in kilobytes to an eighth of the maximum heap: a 256 MB heap gives 262144 / 8 = 32768
     * KB.
     */
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Counted in kilobytes to match the limit, and at least 1 so a tiny bitmap
                    // still counts.
                    return Math.max(1, bitmap.getByteCount() / 1024);
                }
            };

    /**
     * Shows a photo file decoded with the given options (their sample size included); the
     * placeholder when it cannot be read.
     */
    public static void display(Context context, String filePath, ImageView imageView, Bitmap placeholder, BitmapFactory.Options options) {
        // The sample size is part of the key, so one file decoded at two sizes is cached twice.
        String key = filePath + "#" + options.inSampleSize;
        Bitmap bitmap = CACHE.get(key);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(filePath, options);
            if (bitmap != null) {
                CACHE.put(key, bitmap);
            }
        }
        imageView.setImageBitmap(bitmap != null ? bitmap : placeholder);
    }

    /**
     * Shows an asset image scaled to one of {@code columns} columns of the screen width; the
     * placeholder when it cannot be read.
     */
    public static void load(Activity activity, String assetPath, ImageView imageView, Bitmap placeholder, int columns) {
        // Cached under the asset path alone, so a later call with another column count gets the
        // size decoded first.
        Bitmap bitmap = CACHE.get(assetPath);
        if (bitmap == null) {
            int size = DeviceUtil.getScreenWidth(activity) / columns;
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                // The first pass reads only the image bounds and spends the stream, so the second
                // pass opens the asset again.
                try (InputStream in = activity.getAssets().open(assetPath)) {
                    BitmapFactory.decodeStream(in, null, bounds);
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, size);
                try (InputStream in = activity.getAssets().open(assetPath)) {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                CACHE.put(assetPath, bitmap);
            }
        }
        imageView.setImageBitmap(bitmap != null ? bitmap : placeholder);
    }

    /**
     * Decodes a photo file with the largest power-of-two sample size that keeps both sides at
     * least {@code reqSize}; null when it cannot be read.
     */
    public static Bitmap decodeScaled(String filePath, int reqSize, BitmapFactory.Options options) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        if (options != null) {
            // Only the colour config is taken from the given options; the sample size always comes
            // from sampleSize.
            decode.inPreferredConfig = options.inPreferredConfig;
        }
        decode.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, reqSize);
        return BitmapFactory.decodeFile(filePath, decode);
    }

    private static int sampleSize(int width, int height, int reqSize) {
        int sampleSize = 1;
        // Example: 4000 x 3000 with reqSize 500 goes 1, 2, 4 and stops, since 3000 / 8 = 375 is
        // below 500; the result is 1000 x 750. A reqSize of 0 or less gives 1.
        while (reqSize > 0 && width / (sampleSize * 2) >= reqSize && height / (sampleSize * 2) >= reqSize) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
